/*
 * Describes one image layer by path, with optional depth values for each axis.
 */
package com.normelia.hd.android.wallpapersmaker.model

data class LayerModel(
    var path: String,
    var depthLevel: Float? = null,
    var depthLevelX: Float? = null,
    var isDepthX: Boolean = false,
    var isDepth: Boolean = false,
    var id: Int = -1
)
