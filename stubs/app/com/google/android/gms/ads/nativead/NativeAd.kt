// Stand-in for the ad SDK's native ad (not served here): only the members the app calls.
package com.google.android.gms.ads.nativead

/**
 * A loaded native ad; no ad network is reached, so none is ever loaded.
 */
abstract class NativeAd {
    abstract val headline: String?
}
