package wallpaper

import android.view.View
import com.normelia.hd.android.wallpapersmaker.model.BodyModel
import com.normelia.hd.android.wallpapersmaker.ui.setwallpaper.SetWallpaperActivity

/**
 * action 0 opens or closes the bottom sheet; any other goes back.
 */
class NavClickListener(private val activity: SetWallpaperActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (action == 0) activity.toggleBottomSheet(BodyModel())
        else activity.onBackPressedDispatcher.onBackPressed()
    }
}
