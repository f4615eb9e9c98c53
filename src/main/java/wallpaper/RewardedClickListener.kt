/*
 * Handles the tap on the rewarded-ad dialog's button: it dismisses the dialog, then hands the
 * activity, model, save flag and screen size to an ApplyWallpaperCallback, which
 * AdUtils.showRewardedAd runs with the ad.
 */
package wallpaper

import android.app.Dialog
import android.view.View
import com.normelia.hd.android.wallpapersmaker.model.BodyModel
import com.normelia.hd.android.wallpapersmaker.ui.setwallpaper.ApplyWallpaperCallback
import com.normelia.hd.android.wallpapersmaker.ui.setwallpaper.SetWallpaperActivity
import com.normelia.hd.android.wallpapersmaker.utils.AdUtils

/**
 * Closes the dialog and shows the rewarded ad; the reward saves or sets the model.
 */
class RewardedClickListener(
    private val activity: SetWallpaperActivity,
    private val dialog: Dialog,
    private val model: BodyModel,
    private val saveImage: Boolean,
    private val width: Int,
    private val height: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        // The model is passed twice, in the callback's third and last constructor slots.
        AdUtils.showRewardedAd(activity, ApplyWallpaperCallback(saveImage, activity, model, width, height, model))
    }
}
