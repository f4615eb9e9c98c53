package com.normelia.hd.android.wallpapersmaker.ui.parallex

import androidx.lifecycle.ViewModel
import com.normelia.hd.android.wallpapersmaker.model.LayerModel
import com.normelia.hd.android.wallpapersmaker.model.ParallaxModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Holds a fixed catalogue of nine parallax wallpapers built from bundled assets. It has no
 * injected dependencies, so the constructor takes no arguments.
 */
class ParallaxViewModel @Inject constructor() : ViewModel() {

    var _parallaxLocal = ArrayList<ParallaxModel>()
    var layerList1 = ArrayList<LayerModel>()
    var layerList2 = ArrayList<LayerModel>()
    var layerList3 = ArrayList<LayerModel>()
    var layerList4 = ArrayList<LayerModel>()
    var layerList5 = ArrayList<LayerModel>()
    var layerList6 = ArrayList<LayerModel>()
    var layerList7 = ArrayList<LayerModel>()
    var layerList8 = ArrayList<LayerModel>()
    var layerList9 = ArrayList<LayerModel>()


    /**
     * Rebuilds the whole catalogue on every call. The result is the ViewModel's own _parallaxLocal
     * field rather than a new list, so a list handed out earlier is cleared and refilled here too.
     */
    private fun addParallaxLocalData(): ArrayList<ParallaxModel> {
        // Clearing first keeps repeated calls from appending a second copy of every entry. After
        // any call the list holds exactly nine models.
        _parallaxLocal.clear()

        // Each ParallaxModel keeps a reference to its layerList field, so clearing that field here
        // also empties the layers of a model built on an earlier call until the adds below refill
        // it.
        layerList1.clear()
        layerList1.add(
            LayerModel(
                "mparallax/broken/00_10.webp", isDepthX = false, isDepth = false
            )
        )
        layerList1.add(
            LayerModel(
                "mparallax/broken/00_20.webp", isDepthX = false, isDepth = false
            )
        )
        layerList1.add(
            LayerModel(
                "mparallax/broken/00_30.webp", isDepthX = false, isDepth = false
            )
        )
        layerList1.add(
            LayerModel(
                "mparallax/broken/00_40.webp", isDepthX = false, isDepth = true, depthLevel = 0.16f
            )
        )
        layerList1.add(
            LayerModel(
                "mparallax/broken/00_50.webp", isDepthX = false, isDepth = true, depthLevel = 0.08f
            )
        )
        layerList1.add(
            LayerModel(
                "mparallax/broken/00_60.webp", isDepthX = false, isDepth = false
            )
        )
        _parallaxLocal.add(
            ParallaxModel(
                "broken",
                depthXY = 5f,
                depthZ = null,
                "file:///android_asset/parallax/broken.webp",
                layers = layerList1
            )
        )


        layerList2.clear()
        layerList2.add(
            LayerModel(
                "mparallax/ecg/00_10.webp", isDepthX = false, isDepth = false
            )
        )
        layerList2.add(
            LayerModel(
                "mparallax/ecg/00_20.webp", isDepthX = false, isDepth = true, depthLevel = 0.08f
            )
        )
        _parallaxLocal.add(
            ParallaxModel(
                "ecg",
                depthXY = 5f,
                depthZ = null,
                "file:///android_asset/parallax/ecg.webp",
                layers = layerList2
            )
        )


        layerList3.clear()
        layerList3.add(
            LayerModel(
                "mparallax/galaxy/00_10.webp", isDepthX = false, isDepth = true, depthLevel = 0.12f
            )
        )
        layerList3.add(
            LayerModel(
                "mparallax/galaxy/00_20.webp", isDepthX = false, isDepth = true, depthLevel = 0.06f
            )
        )
        layerList3.add(
            LayerModel(
                "mparallax/galaxy/00_30.webp", isDepthX = false, isDepth = true, depthLevel = 0.06f
            )
        )
        layerList3.add(
            LayerModel(
                "mparallax/galaxy/00_40.webp", isDepthX = false, isDepth = true, depthLevel = 0.06f
            )
        )
        layerList3.add(
            LayerModel(
                "mparallax/galaxy/00_50.webp", isDepthX = false, isDepth = true, depthLevel = 0.06f
            )
        )
        layerList3.add(
            LayerModel(
                "mparallax/galaxy/00_60.webp", isDepthX = false, isDepth = true, depthLevel = 0.08f
            )
        )
        _parallaxLocal.add(
            ParallaxModel(
                "galaxy",
                depthXY = 5f,
                depthZ = null,
                "file:///android_asset/parallax/galaxy.webp",
                layers = layerList3
            )
        )


        layerList4.clear()
        layerList4.add(
            LayerModel(
                "mparallax/sliding_ball/00_10.webp", isDepthX = false, isDepth = false
            )
        )
        layerList4.add(
            LayerModel(
                "mparallax/sliding_ball/00_20.webp", isDepthX = false, isDepth = true, depthLevel = 0.08f
            )
        )
        layerList4.add(
            LayerModel(
                "mparallax/sliding_ball/00_30.webp", isDepthX = false, isDepth = true, depthLevel = 0.08f
            )
        )
        layerList4.add(
            LayerModel(
                "mparallax/sliding_ball/00_40.webp", isDepthX = false, isDepth = true, depthLevel = 0.08f
            )
        )
        // This is the only display name with a space. The others use underscores or a single word,
        // so lookups by name must match it exactly.
        _parallaxLocal.add(
            ParallaxModel(
                "sliding ball",
                depthXY = 3f,
                depthZ = null,
                "file:///android_asset/parallax/sliding_ball.webp",
                layers = layerList4
            )
        )


        layerList5.clear()
        layerList5.add(
            LayerModel(
                "mparallax/yellow_emoji/00_10.webp", isDepthX = false, isDepth = false
            )
        )
        layerList5.add(
            LayerModel(
                "mparallax/yellow_emoji/00_20.webp", isDepthX = false, isDepth = false
            )
        )
        layerList5.add(
            LayerModel(
                "mparallax/yellow_emoji/00_30.webp", isDepthX = false, isDepth = true, depthLevel = 0.01f
            )
        )
        // The thumbnail file name does not follow the layer folder name here (yellow_emoji and
        // facial.webp), and the same holds for red_globe and globe.webp.
        _parallaxLocal.add(
            ParallaxModel(
                "yellow_emoji",
                depthXY = 3f,
                depthZ = null,
                "file:///android_asset/parallax/facial.webp",
                layers = layerList5
            )
        )


        layerList6.clear()
        layerList6.add(
            LayerModel(
                "mparallax/joker/00_10.webp",
                isDepthX = false,
                isDepth = false,

                )
        )
        // This is the only layer in the catalogue with isDepthX set, and the only one that passes
        // depthLevelX. It gives 0.2f on X against 0.1f for depthLevel.
        layerList6.add(
            LayerModel(
                "mparallax/joker/00_20.webp", isDepthX = true, isDepth = true, depthLevel = 0.1f, depthLevelX = 0.2f
            )
        )
        // This is the only model with a non-null depthZ. Every other entry passes null.
        _parallaxLocal.add(
            ParallaxModel(
                "joker",
                depthXY = 3.5f,
                depthZ = 2f,
                "file:///android_asset/parallax/joker.webp",
                layers = layerList6
            )
        )


        layerList7.clear()
        layerList7.add(
            LayerModel(
                "mparallax/red_globe/00_10.webp", isDepthX = false, isDepth = true, depthLevel = 0.05f
            )
        )
        layerList7.add(
            LayerModel(
                "mparallax/red_globe/00_20.webp", isDepthX = false, isDepth = false
            )
        )
        layerList7.add(
            LayerModel(
                "mparallax/red_globe/00_30.webp", isDepthX = false, isDepth = true, depthLevel = 0.05f
            )
        )
        layerList7.add(
            LayerModel(
                "mparallax/red_globe/00_40.webp", isDepthX = false, isDepth = false
            )
        )
        _parallaxLocal.add(
            ParallaxModel(
                "red_globe",
                depthXY = 5f,
                depthZ = null,
                "file:///android_asset/parallax/globe.webp",
                layers = layerList7
            )
        )


        layerList8.clear()
        layerList8.add(
            LayerModel(
                "mparallax/wizard/00_10.webp", isDepthX = false, isDepth = true, depthLevel = 0.08f
            )
        )
        layerList8.add(
            LayerModel(
                "mparallax/wizard/00_20.webp", isDepthX = false, isDepth = true, depthLevel = 0.06f
            )
        )
        layerList8.add(
            LayerModel(
                "mparallax/wizard/00_30.webp", isDepthX = false, isDepth = false
            )
        )
        // Layer order follows the order of the add calls, not the file numbers. Here 00_40 is
        // absent, and 00_70 is added before 00_60.
        layerList8.add(
            LayerModel(
                "mparallax/wizard/00_50.webp", isDepthX = false, isDepth = false
            )
        )
        layerList8.add(
            LayerModel(
                "mparallax/wizard/00_70.webp", isDepthX = false, isDepth = false
            )
        )
        layerList8.add(
            LayerModel(
                "mparallax/wizard/00_60.webp", isDepthX = false, isDepth = false
            )
        )
        _parallaxLocal.add(
            ParallaxModel(
                "wizard",
                depthXY = 5f,
                depthZ = null,
                "file:///android_asset/parallax/wizard.webp",
                layers = layerList8
            )
        )


        layerList9.clear()
        layerList9.add(
            LayerModel(
                "mparallax/dark_theme/00_10.webp", isDepthX = false, isDepth = false
            )
        )
        layerList9.add(
            LayerModel(
                "mparallax/dark_theme/00_20.webp", isDepthX = false, isDepth = false
            )
        )
        // These are the only negative depthLevel values in the catalogue. This entry uses -0.06f
        // here and on 00_70, against +0.06f on 00_50 and 00_60.
        layerList9.add(
            LayerModel(
                "mparallax/dark_theme/00_30.webp", isDepthX = false, isDepth = true, depthLevel = -0.06f
            )
        )
        layerList9.add(
            LayerModel(
                "mparallax/dark_theme/00_40.webp", isDepthX = false, isDepth = false
            )
        )
        layerList9.add(
            LayerModel(
                "mparallax/dark_theme/00_50.webp", isDepthX = false, isDepth = true, depthLevel = 0.06f
            )
        )
        layerList9.add(
            LayerModel(
                "mparallax/dark_theme/00_60.webp", isDepthX = false, isDepth = true, depthLevel = 0.06f
            )
        )
        layerList9.add(
            LayerModel(
                "mparallax/dark_theme/00_70.webp", isDepthX = false, isDepth = true, depthLevel = -0.06f
            )
        )
        layerList9.add(
            LayerModel(
                "mparallax/dark_theme/00_80.webp", isDepthX = false, isDepth = false
            )
        )
        _parallaxLocal.add(
            ParallaxModel(
                "dark",
                depthXY = 3f,
                depthZ = null,
                "file:///android_asset/parallax/dark.webp",
                layers = layerList9
            )
        )


        return _parallaxLocal
    }

    /**
     * This is a cold flow. Each collector runs addParallaxLocalData again and gets one emission.
     * flowOn moves that work to Dispatchers.IO while the value is still delivered in the
     * collector's context.
     */
    fun getParallaxLocal(): Flow<ArrayList<ParallaxModel>> {
        return flow { emit(addParallaxLocalData()) }.flowOn(Dispatchers.IO)
    }
}
