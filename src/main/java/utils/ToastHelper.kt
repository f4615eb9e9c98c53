package utils

import android.app.Activity
import android.content.Context
import android.widget.Toast

/**
 * Shows one toast at a time: a new message replaces the one still showing.
 */
object ToastHelper {
    private var toast: Toast? = null

    fun setup(activity: Activity) {
        toast?.cancel()
        toast = null
    }

    fun showToast(context: Context, msg: String) {
        toast?.cancel()
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT).also { it.show() }
    }
}
