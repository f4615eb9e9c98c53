/*
 * Shows the splash layout with a transparent status bar, then after a fixed delay asks the
 * application to show an ad if one is available, and opens the main screen once the ad flow
 * reports completion. If the application is not a MyApplication, the cast gives null and the ?:
 * branch opens the main screen directly.
 */
package com.normelia.hd.android.wallpapersmaker.ui

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.normelia.hd.android.wallpapersmaker.MyApplication
import com.normelia.hd.android.wallpapersmaker.R
import com.normelia.hd.android.wallpapersmaker.utils.AppUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : AppCompatActivity() {
    private val LOG_TAG = "SplashActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        AppUtils.makeStatusBarTransparentColorChange(this)
        navigateToMain()
    }

    private fun navigateToMain() {
        // Waits 3000 ms off the main thread, then switches to Main, since showing the ad and
        // starting an activity need the UI thread. Destroying the splash cancels it.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(3000)

            withContext(Dispatchers.Main) {
                (application as? MyApplication)?.showAdIfAvailable(
                    this@SplashActivity,
                    object : MyApplication.OnShowAdCompleteListener {
                        override fun onShowAdComplete() {
                            // The main screen opens only from this callback, so the splash stays
                            // up until the ad flow ends.
                            startMainActivity()
                        }
                    }
                ) ?: startMainActivity()
            }
        }
    }

    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the splash, so pressing back from the main screen does not return to
        // it.
        finish()
    }
}
