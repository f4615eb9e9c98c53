/*
 * A tap passes the listener's position to SetWallpaperActivity.applyWallpaper.
 */
package com.vungle.ads

import android.view.View
import com.normelia.hd.android.wallpapersmaker.ui.setwallpaper.SetWallpaperActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Sets the current page as the wallpaper.
 */
class SetWallpaperClickListener(private val activity: SetWallpaperActivity, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each tap starts a coroutine in a new scope on the main dispatcher, separate from the
        // activity's lifecycle.
        CoroutineScope(Dispatchers.Main).launch { SetWallpaperActivity.applyWallpaper(activity, position) }
    }
}
