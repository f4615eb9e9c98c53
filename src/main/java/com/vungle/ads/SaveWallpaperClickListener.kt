/*
 * A tap calls the activity's applyCurrentImage with a new, empty list.
 */
package com.vungle.ads

import android.view.View
import com.normelia.hd.android.wallpapersmaker.ui.setwallpaper.SetWallpaperActivity

/**
 * Saves the current page to the gallery.
 */
class SaveWallpaperClickListener(private val activity: SetWallpaperActivity, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.applyCurrentImage(ArrayList())
    }
}
