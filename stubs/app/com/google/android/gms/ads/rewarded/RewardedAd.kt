// Stand-in for the ad SDK's rewarded ad (not served here): no ad network, so a load always yields
// an ad, and showing it grants the reward at once.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context

class RewardedAd private constructor() {

    fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) {
        onUserEarnedRewardListener.onUserEarnedReward()
    }

    fun interface OnUserEarnedRewardListener {
        fun onUserEarnedReward()
    }

    companion object {
        fun load(context: Context, onAdLoaded: (RewardedAd?) -> Unit) = onAdLoaded(RewardedAd())
    }
}
