/*
 * Packages one reward-gated request as a no-argument function: invoking it saves saveModel when
 * saveImage is true, otherwise applies wallpaperModel as wallpaper at width by height.
 */
package com.normelia.hd.android.wallpapersmaker.ui.setwallpaper

import com.normelia.hd.android.wallpapersmaker.model.BodyModel

class ApplyWallpaperCallback(
    private val saveImage: Boolean,
    private val activity: SetWallpaperActivity,
    private val saveModel: BodyModel,
    private val width: Int,
    private val height: Int,
    private val wallpaperModel: BodyModel,
) : () -> Unit {

    override fun invoke() {
        if (saveImage) activity.proceedGetAndSaveImage(saveModel)
        else activity.proceedGetAndSetImage(width, height, wallpaperModel)
    }

}
