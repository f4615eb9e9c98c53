package com.normelia.hd.android.wallpapersmaker.model

/**
 * One parallax wallpaper: its layers are drawn in list order, and depthXY / depthZ scale how far
 * the depth layers move.
 */
data class ParallaxModel(
    var name: String,
    var depthXY: Float,
    var depthZ: Float?,
    var thumbnail: String,
    var isSelected: Boolean = false,
    var layers: ArrayList<LayerModel>
)
