/*
 * Finds the app's working folders in its external files area and walks the bundled assets.
 * getRootFolder returns or creates a "newall" subfolder. getBackgroundFolder searches that
 * folder's direct children for a subfolder named by an id, so it returns null whenever the root
 * step does. listAssetFiles walks the asset tree on its own, logging each entry name.
 */
package com.normelia.hd.android.wallpapersmaker.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.File
import java.io.IOException

object AppFolder {

    const val TAG: String = "Tagg"
    val THUMBS: String = "thumbs"
    const val FILE_PATH_BASE:String ="/Android/data/com.professor.torjon.production/.files/"

    fun getRootFolder(context: Context): File? {
        // getExternalFilesDir returns null when shared storage is unavailable, and so does this.
        val imageDirPath: String = (context.getExternalFilesDir(null) ?: return null).getAbsolutePath() + "/newall/"
        val imageDir = File(imageDirPath)

        if (imageDir.exists()) {
            return imageDir
        }

        // mkdir creates only the last path segment, so this relies on the external files folder
        // already existing; a null return tells callers that no folder can be used.
        if (imageDir.mkdir()) {
            Log.e(TAG, "Root directory \"" + imageDir.path + "\" not found: create it")
            return imageDir
        } else {
            Log.e(TAG, "Unable to create root directory \"" + imageDir.path + "\"")
            return null
        }
    }

    fun getBackgroundFolder(id: String, context: Context): File? {
        var folder: File? = null
        val rootFolder = getRootFolder(context)
        val files = if (rootFolder != null) {
            rootFolder.listFiles()!!
        } else {
            Log.e(TAG, "Files are empty or null ")
            AppUtils.showToast(context,"Files are empty or null")
            null
        }
        if (files != null) {
            // The last matching directory is kept; a toast is posted only when none matches
            for (file in files) {
                if (file.isDirectory && file.name == id) {
                    folder = file
                }
            }
            if (folder == null) {
                // Posting to the main looper makes the toast show on the UI thread, even when this
                // method runs on a worker thread.
                Handler(Looper.getMainLooper()).post {
                    AppUtils.showToast(context,"Files are empty or null")
                }

                Log.e(TAG, "Directory id $id returned null")
            }
        }


        return folder
    }

    /**
     * Depth-first walk that returns true only if every listing succeeds; an IOException at any
     * depth passes false up through each caller. A file lists as empty and ends the recursion: for
     * path "a" holding "b.png", it recurses on "a/b.png", gets no entries, returns true and logs
     * "b.png".
     */
    fun listAssetFiles(path: String, context: Context): Boolean {
        val list: Array<String>
        try {
            list = context.assets.list(path)!!
            if (list.isNotEmpty()) {
                for (file in list) {
                    if (!listAssetFiles("$path/$file", context))
                        return false
                    else {
                         Log.e(TAG, "listAssetFiles: "+file )
                    }
                }
            }
        } catch (e: IOException) {
            return false
        }

        return true
    }
}
