/*
 * Grid holder for one native ad: the constructor registers the headline view, and
 * populateNativeAdView fills it and hands the ad to the view.
 */
package com.normelia.hd.android.wallpapersmaker.ui.trending

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.normelia.hd.android.wallpapersmaker.R

/**
 * Grid row for a native ad; the row's root is the ad view.
 */
class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The row layout's root must be a NativeAdView; otherwise this cast throws ClassCastException.
     */
    val adView: NativeAdView = itemView as NativeAdView

    init {
        adView.headlineView = itemView.findViewById<TextView>(R.id.ad_headline)
    }

    fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        (adView.headlineView as TextView).text = nativeAd.headline
        adView.setNativeAd(nativeAd)
    }
}
