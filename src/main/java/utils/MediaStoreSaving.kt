package utils

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

/**
 * Records an image file already written under the legacy external storage in MediaStore.
 */
fun Context.saveImageLegacy(values: ContentValues): Uri? =
    contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

/**
 * The same record on scoped storage, filed under Pictures.
 */
fun Context.saveImageScoped(values: ContentValues): Uri? {
    values.remove(MediaStore.Images.Media.DATA)
    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
    return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
}

/**
 * Asks the media scanner to look at the pictures folder again, so galleries list new files.
 */
object MediaRefresher {
    fun refresh(context: Context) {
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        MediaScannerConnection.scanFile(context, arrayOf(pictures.absolutePath), null, ScanCompletedListener())
    }
}

class ScanCompletedListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.e("TAG", "onScanCompleted: $path $uri")
    }
}
