package wallpaper

import androidx.viewpager2.widget.ViewPager2
import com.normelia.hd.android.wallpapersmaker.R
import com.normelia.hd.android.wallpapersmaker.constants.AppConstants
import com.normelia.hd.android.wallpapersmaker.model.BodyModel
import com.normelia.hd.android.wallpapersmaker.ui.setwallpaper.SetWallpaperActivity

/**
 * Sets the page the pager shows as the wallpaper, sized to the screen. position is not read: the
 * pager's current page decides.
 */
fun runSetWallpaperTask(activity: SetWallpaperActivity, position: Int) {
    val images = activity.intent.getSerializableExtra(AppConstants.KEY_IMG_LIST) as? ArrayList<*> ?: return
    val current = activity.findViewById<ViewPager2>(R.id.pager).currentItem
    val model = images.getOrNull(current) as? BodyModel ?: return
    val metrics = activity.resources.displayMetrics
    activity.applyWallpaperIfAllowed(metrics.widthPixels, metrics.heightPixels, model)
}
