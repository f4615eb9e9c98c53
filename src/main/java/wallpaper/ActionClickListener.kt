/*
 * Dispatches a sheet tap by action to one of two SetWallpaperActivity entry points.
 */
package wallpaper

import android.view.View
import com.normelia.hd.android.wallpapersmaker.ui.setwallpaper.SetWallpaperActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * action 0 sets the current page as the wallpaper; any other saves it.
 */
class ActionClickListener(private val activity: SetWallpaperActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The wallpaper call runs in a new main-dispatcher coroutine with UNUSED_POSITION; the
        // save path calls applyCurrentImage with an empty list.
        if (action == 0) CoroutineScope(Dispatchers.Main).launch {
            SetWallpaperActivity.applyWallpaper(activity, SetWallpaperActivity.UNUSED_POSITION)
        }
        else activity.applyCurrentImage(ArrayList())
    }
}
