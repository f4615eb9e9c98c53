/*
 * Loads the background layers of the parallax wallpaper and turns files, assets, resources and
 * URIs into Bitmaps. Layers come from an app folder or an asset folder, and each Layer takes its
 * number from the text between '_' and '.webp' in its name. The Glide loaders block the caller on
 * a CountDownLatch until a callback fires. resizeBitmap blocks until its IO coroutine finishes.
 * The object keeps no state between calls.
 */
package com.normelia.hd.android.wallpapersmaker.newParralax

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.normelia.hd.android.wallpapersmaker.utils.AppFolder
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

object BackgroundHelper {

    /**
     * Both loaders here set id from the name, so the -1 default is seen only when a caller builds
     * a Layer without an id.
     */
    data class Layer(
        var file: File? = null,
        var id: Int? = -1,
    )

    data class Layer2(
        var path: String,
        var id: Int? = -1,
    )

    /**
     * Returns an empty list when the folder is missing, cannot be listed or is empty. Every
     * absolute path must have only digits between its first '_' and the next '.webp', otherwise
     * getBetweenStrings or toInt throws, and nothing here catches it.
     */
    fun loadFromFile(id: String, context: Context): ArrayList<Layer> {
        val layers = ArrayList<Layer>()

        val dir: File? = AppFolder.getBackgroundFolder(id, context)
        if (dir != null) {
            Log.e("Tagg", "File found in root ")
            val files: Array<out File>? = dir.listFiles()
            if (files != null) {
                if (files.isEmpty()) return layers
            }
            // Sorts by path string, so the order is lexicographic: layer_10 comes before layer_2.
            files?.sort()
            if (files != null) {
                for (file in files) {

                    val idText = getBetweenStrings(
                        file.absolutePath,
                        "_",
                        ".webp"
                    )
                    val layer = Layer(file = file, id = idText?.toInt())
                    layers.add(layer)
                }
            }
        }
        return layers
    }


    /**
     * Keeps each entry under path for which AppFolder.listAssetFiles reports true for path/entry.
     * The Layer's File holds only the entry name, so a reader must join it with path to open the
     * asset. For example, "layer_3.webp" gives id 3.
     */
    fun loadFromAsset(path: String, context: Context): ArrayList<Layer> {
        val layers = ArrayList<Layer>()

        val assets: Array<String> = context.assets.list(path)!!

        if (assets.isEmpty()) return layers
        assets.forEach {
            val isFound = AppFolder.listAssetFiles(path + "/" + it, context)
            if (isFound) {
                val idText = getBetweenStrings(
                    it,
                    "_",
                    ".webp"
                )
                val layer = Layer(file = File(it), id = idText?.toInt())
                layers.add(layer)
            } else {
                Log.e("Tagg", "listAssetFiles: $it")
            }

        }
        return layers
    }


    /**
     * Waits for the load, so it returns the bitmap, or null when the load fails. The listener runs
     * on Glide's own thread, so the wait needs no main looper.
     */
    fun getBitmap(context: Context, imagePath: String?): Bitmap? {
        var image: Bitmap? = null
        val loaded = CountDownLatch(1)
        // A null path skips the load and returns null at once, without waiting.
        imagePath?.let {
            Glide.with(context)
                .asBitmap()
                .load(Uri.parse(it))
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap?>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        Log.e("Tagg", "onLoadFailed: ")
                        loaded.countDown()
                        // Returning false from both callbacks lets Glide go on with its normal
                        // handling. The future from submit is not used, because the latch and
                        // image carry the result.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        image = resource
                        loaded.countDown()
                        return false
                    }
                })
                .submit()
            loaded.await()
        }
        return image
    }

    /**
     * Any exception while opening or decoding is logged and gives null. use closes the buffered
     * stream, and with it the asset stream.
     */
    fun getBitmapFromAsset(context: Context, filePath: String?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val manager = context.assets
            val open = filePath?.let { manager.open(it) }
            val buf = BufferedInputStream(open)
            bitmap = buf.use { BitmapFactory.decodeStream(it) }

        } catch (e: Exception) {
            Log.e("Tagg", "getBitmapFromAsset: $e")
        }
        return bitmap
    }


    /**
     * Scales down only, keeping the aspect ratio, so the image fits inside destWidth x destHeight
     * after rotation. It never scales up. When no resize or rotation is needed, the same object as
     * input is returned, so recycling one recycles the other.
     */
    fun resizeBitmap(
        input: Bitmap,
        destWidth: Int,
        destHeight: Int,
        rotation: Int = 0,
    ): Bitmap? {
        var finalWidth = destWidth
        var finalHeight = destHeight
        val originalWidth = input.width // Original Image's Width
        val originalHeight = input.height // Original Image's Height

        // If the Image's dimensions are swapped as rotation is applied, swap the min results
        if (rotation == 90 || rotation == 270) {
            finalWidth = destHeight
            finalHeight = destWidth
        }

        var resizeNeeded = false

        // To Find the Which width and height to be resized
        if (originalWidth <= finalWidth && originalHeight <= finalHeight) {
            finalWidth = originalWidth
            finalHeight = originalHeight
        } else {
            resizeNeeded = true
            // The side that needs the smaller scale sets it, so both sides fit.
            if (originalWidth / originalHeight.toFloat() > finalWidth / finalHeight.toFloat()) {
                finalHeight = (originalHeight * (finalWidth.toFloat() / originalWidth)).toInt()
            } else {
                finalWidth = (originalWidth * (finalHeight.toFloat() / originalHeight)).toInt()
            }
        }
        var output: Bitmap? = null
        Log.e("TAG", "resizeBitmap: falseee")
        // Builds the output bitmap on the IO dispatcher and blocks until it is done
        val job = CoroutineScope(Dispatchers.IO).async {

            if (resizeNeeded || rotation != 0) {
                if (rotation == 0) {
                    output = Bitmap.createScaledBitmap(
                        input,
                        finalWidth,
                        finalHeight,
                        true
                    ) // Create and return the Output Image
                } else {
                    // Scale is applied before rotation, so it uses the unrotated sides.
                    // createBitmap then sizes the result to the rotated bounds.
                    val matrix = Matrix()
                    matrix.postScale(
                        finalWidth / originalWidth.toFloat(),
                        finalHeight / originalHeight.toFloat()
                    ) // Resize the Image
                    matrix.postRotate(rotation.toFloat()) // Rotate and Resize the Bitmap
                    output = Bitmap.createBitmap(
                        input, 0, 0,
                        originalWidth, originalHeight, matrix, true
                    ) // Create and return the Output Image
                }
            } else {
                output = input
            }

            Log.e("TAG", "final bmp ")
        }
        // The caller's thread waits here, so output is set before it is read below.
        runBlocking { job.join() }
        Log.e("TAG", "resizeBitmap: trueeee")

        return output
    }

    /**
     * For example, "bg_12.webp" with "_" and ".webp": the cut starts at 2+1 = 3, giving "12.webp",
     * and ".webp" is at 2, so the result is "12". If textFrom is absent, indexOf gives -1 and the
     * cut starts at 0, keeping the whole text. textTo must be non-null and occur in the rest,
     * otherwise !! or substring throws. The result is never null despite its type.
     */
    fun getBetweenStrings(
        text: String,
        textFrom: String,
        textTo: String?
    ): String? {
        var result = ""

        // Cut the beginning of the text to not occasionally meet a
        // 'textTo' value in it:
        result =
            text.substring(text.indexOf(textFrom) + textFrom.length, text.length)

        // Cut the excessive ending of the text:
        result = result.substring(0, result.indexOf(textTo!!))

        return result
    }

    /**
     * Decodes the asset, re-encodes it as PNG in memory and decodes it again, so the caller gets a
     * bitmap separate from the first decode. PNG ignores the quality 100. Any exception, including
     * a null filePath, gives null.
     */
    fun getBitmapFromAssetOld(context: Context, filePath: String?): Bitmap? {
        try {
            val bitmap = context.assets.open(filePath!!).use { BitmapFactory.decodeStream(it) }
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            return BitmapFactory.decodeStream(ByteArrayInputStream(baos.toByteArray()))
        } catch (e: Exception) {
            return null
        }
    }

    fun bmpFromFile(file: File): Bitmap? {
        var bmp: Bitmap? = null

        val options = BitmapFactory.Options()

        // The bounds pass only fills outWidth and outHeight and returns no bitmap. No inSampleSize
        // is set, so the second pass decodes at full size.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.path, options)
        options.inJustDecodeBounds = false
        bmp = BitmapFactory.decodeFile(file.path, options)

        return bmp
    }

    fun bmpFromRes(res: Resources?, id: Int): Bitmap? {
        var bmp: Bitmap? = null

        val options = BitmapFactory.Options()

        // Same two-pass decode as bmpFromFile, with res and id passed through to decodeResource.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(res, id, options)
        options.inJustDecodeBounds = false
        bmp = BitmapFactory.decodeResource(res, id, options)

        return bmp
    }

    /**
     * Waits for the load and returns the bitmap, or null when it fails. The target's callbacks come
     * on the main thread, so this must be called from another thread.
     */
    fun uriToBmp(context: Context, path: String): Bitmap? {
        var result: Bitmap? = null
        val loaded = CountDownLatch(1)
        Glide.with(context)
            .asBitmap()
            .load(path)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?,
                ) {
                    result = resource
                    loaded.countDown()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    loaded.countDown()
                }

                // Clearing also releases the latch, so a cleared request returns null instead of
                // leaving the caller waiting.
                override fun onLoadCleared(placeholder: Drawable?) {
                    loaded.countDown()
                }
            })
        loaded.await()

        return result
    }
}
