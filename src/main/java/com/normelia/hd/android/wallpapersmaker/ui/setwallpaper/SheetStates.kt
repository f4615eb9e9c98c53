package com.normelia.hd.android.wallpapersmaker.ui.setwallpaper

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.normelia.hd.android.wallpapersmaker.R

/**
 * The image has loaded and is being saved: the sheet shows its buttons again and closes.
 */
fun showSavingState(activity: SetWallpaperActivity) = restoreSheet(activity)

/**
 * The image has loaded and is being set as the wallpaper: as showSavingState.
 */
fun showSettingState(activity: SetWallpaperActivity) = restoreSheet(activity)

private fun restoreSheet(activity: SetWallpaperActivity) {
    activity.findViewById<View>(R.id.loadingitem_sheet).visibility = View.GONE
    activity.findViewById<View>(R.id.cl_sheet_content).visibility = View.VISIBLE
    BottomSheetBehavior.from(activity.findViewById<View>(R.id.bottom_sheet_root)).state =
        BottomSheetBehavior.STATE_COLLAPSED
}
