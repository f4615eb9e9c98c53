/*
 * Names the stored settings of the parallax effect, pairing each key with a default and, for
 * numeric settings, lower and upper bounds. Numeric defaults are text such as "30" while their
 * bounds are doubles, so code reading a setting must convert it before using the bounds.
 */
package com.normelia.hd.android.wallpapersmaker.constants

object ParallaxConstant {

    const val FORMAT: String = ".webp"

    const val KEY_PARALLAX_MODEL = "key_parallax_model1"

    const val KEY_SENSOR = "sensor"
    const val KEY_DIM = "dim"
    const val KEY_ZOOM = "zoom"
    const val KEY_DEPTH = "depth"
    const val KEY_SCROLL = "scroll"
    const val KEY_LIMIT = "limit"
    const val KEY_SENSITIVE = "sensitivity"
    const val KEY_SCROLL_AMOUNT = "scroll_amount"
    /**
     * PREF_BACKGROUND_DEFAULT and KEY_FALLBACK share the text "fallback", so both address one
     * stored value.
     */
    const val PREF_BACKGROUND_DEFAULT = "fallback"
    const val KEY_FALLBACK = "fallback"

    const val DEFAULT_SENSOR: Boolean = true
    const val DEFAULT_DIM = "0"

    const val DEFAULT_ZOOM = "30"
    const val ZOOM_MAX = 1.0
    const val ZOOM_MIN = 0.6

    const val DEFAULT_DEPTH = "100"
    const val DEPTH_MAX = 0.01
    const val DEPTH_MIN = 0.001

    const val DEFAULT_SCROLL = true
    const val DEFAULT_LIMIT = true
    const val DEFAULT_NOTIFICATION = true

    const val DEFAULT_SENSITIVITY = "10"
    const val SENSITIVITY_MIN = 0.1
    const val SENSITIVITY_MAX = 0.5

    const val DEFAULT_SCROLL_AMOUNT = "50"
    const val SCROLL_AMOUNT_MIN = 0.3
    const val SCROLL_AMOUNT_MAX = 0.05

    const val DEFAULT_FALLBACK = "50"
    const val FALLBACK_MIN = 0.0
    const val FALLBACK_MAX = 0.05

    const val DIM_MAX = 200.0

    const val VERTICAL_FIX = 0.01

}
