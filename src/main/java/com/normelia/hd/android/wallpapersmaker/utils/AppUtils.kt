/*
 * Small window and toast helpers.
 */
package com.normelia.hd.android.wallpapersmaker.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Toast

object AppUtils {

    /**
     * Draws the layout behind a transparent status bar.
     */
    fun makeStatusBarTransparentColorChange(activity: Activity) {
        // Assigning replaces any system UI flags set before; LAYOUT_STABLE keeps insets fixed and
        // LAYOUT_FULLSCREEN lays content under the status bar.
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
