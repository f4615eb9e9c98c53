package com.normelia.hd.android.wallpapersmaker.utils

import android.app.Activity
import android.content.Intent
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * Ads go through the ad SDK's stand-in here; an ad never blocks the screen that follows it.
 */
object AdUtils {

    /**
     * True while the live-wallpaper screen is in use.
     */
    private var liveWallpaperActive = false

    /**
     * No interstitial is loaded, so the intent starts at once; an ActivityNotFoundException
     * reaches the caller.
     */
    fun showInterstitialAd(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    fun setLiveWallpaperActive(active: Boolean) {
        liveWallpaperActive = active
    }

    /**
     * onReward runs once the user has earned the reward.
     */
    fun showRewardedAd(activity: Activity, onReward: () -> Unit) {
        RewardedAd.load(activity) { ad -> ad?.show(activity) { onReward() } }
    }
}
