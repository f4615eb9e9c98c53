package com.normelia.hd.android.wallpapersmaker

import android.app.Activity
import android.app.Application
import android.content.Context
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class MyApplication : Hilt_MyApplication() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    /**
     * Offers the app-open ad. The ad stand-in never has one loaded, so the listener completes at
     * once and nothing waits on an ad.
     */
    fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        onShowAdCompleteListener.onShowAdComplete()
    }

    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    companion object {
        var context: Context? = null
    }
}
