package wallpaper

import androidx.viewpager2.widget.ViewPager2
import com.normelia.hd.android.wallpapersmaker.constants.AppConstants
import com.normelia.hd.android.wallpapersmaker.ui.setwallpaper.SetWallpaperActivity

/**
 * Keeps the activity's key_position on the page shown, so a recreated screen opens there.
 */
class PageChangeCallback(private val activity: SetWallpaperActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.intent.putExtra(AppConstants.KEY_POSITION, position)
    }
}
