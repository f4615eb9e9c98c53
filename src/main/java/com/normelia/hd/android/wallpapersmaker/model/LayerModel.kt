package com.normelia.hd.android.wallpapersmaker.model

/**
 * All fields are var, so equals and hashCode change when a layer is edited.
 */
data class LayerModel(
    var path: String,
    var horizontalSpeed: Float? = null,
    var verticalSpeed: Float? = null,
    var isMoveVertical: Boolean = false,
    var isMoveHorizontal: Boolean = false,
    var id: Int = -1
)
