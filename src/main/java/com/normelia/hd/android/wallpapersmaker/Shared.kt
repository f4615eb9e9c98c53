/*
 * Holds two mutable top-level counters that any code in the app can read and change.
 */
package com.normelia.hd.android.wallpapersmaker

var parallaxCounter: Int = 0


var interstitialAdCounter = 1
