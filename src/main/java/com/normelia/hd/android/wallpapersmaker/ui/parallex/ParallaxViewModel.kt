/*
 * Builds a fixed catalogue of nine parallax wallpapers, each a ParallaxModel with a name, motion
 * settings, a preview asset URI and an ordered list of image layers, and hands it out through a
 * Flow. getParallaxLocal wraps the private builder in a cold flow, so every collection runs the
 * builder again on the IO dispatcher. The builder empties and refills the class's list fields in
 * place and returns the result field itself, so each collection hands out the same list objects,
 * and a list from an earlier collection is refilled by the next one.
 */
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
 * Has no injected dependencies; all its data comes from the literals in the builder below.
 */
class ParallaxViewModel @Inject constructor() : ViewModel() {

    /**
     * Result list that the builder fills and returns as-is, not a copy, so every emission is this
     * one object.
     */
    var _parallaxLocal = ArrayList<ParallaxModel>()
    /**
     * One list per wallpaper; each is passed as the layers of exactly one ParallaxModel and is
     * rebuilt in place on each call.
     */
    var brokenLayers = ArrayList<LayerModel>()
    var ecgLayers = ArrayList<LayerModel>()
    var galaxyLayers = ArrayList<LayerModel>()
    var slidingBallLayers = ArrayList<LayerModel>()
    var yellowEmojiLayers = ArrayList<LayerModel>()
    var jokerLayers = ArrayList<LayerModel>()
    var redGlobeLayers = ArrayList<LayerModel>()
    var wizardLayers = ArrayList<LayerModel>()
    var darkLayers = ArrayList<LayerModel>()


    /**
     * Works in the same order for each wallpaper: clear its layer list, add its layers in the
     * order they should stay, wrap the list in a ParallaxModel and append that model. The appends
     * fix the catalogue order: broken, ecg, galaxy, sliding ball, yellow_emoji, joker, red_globe,
     * wizard, dark.
     */
    private fun addParallaxLocalData(): ArrayList<ParallaxModel> {
        // Clearing first keeps repeated calls from piling up entries; without it a second
        // collection would return 18 models, each wallpaper listed twice.
        _parallaxLocal.clear()

        // Each ParallaxModel keeps a reference to its layer list field, so clearing that field here
        // also empties the layers of a model built on an earlier call until the adds below refill
        // it.
        brokenLayers.clear()
        brokenLayers.add(
            LayerModel(
                "mparallax/broken/00_10.webp", isDepthX = false, isDepth = false
            )
        )
        brokenLayers.add(
            LayerModel(
                "mparallax/broken/00_20.webp", isDepthX = false, isDepth = false
            )
        )
        brokenLayers.add(
            LayerModel(
                "mparallax/broken/00_30.webp", isDepthX = false, isDepth = false
            )
        )
        // Only layers with isDepth = true pass a depthLevel; the others rely on LayerModel's
        // default for it. Here two layers of broken get 0.16f and 0.08f.
        brokenLayers.add(
            LayerModel(
                "mparallax/broken/00_40.webp", isDepthX = false, isDepth = true, depthLevel = 0.16f
            )
        )
        brokenLayers.add(
            LayerModel(
                "mparallax/broken/00_50.webp", isDepthX = false, isDepth = true, depthLevel = 0.08f
            )
        )
        brokenLayers.add(
            LayerModel(
                "mparallax/broken/00_60.webp", isDepthX = false, isDepth = false
            )
        )
        // The preview URI is passed by position after named arguments, which Kotlin accepts only
        // while depthXY and depthZ are ParallaxModel's second and third parameters. Reordering
        // those parameters would break every call like this one.
        _parallaxLocal.add(
            ParallaxModel(
                "broken",
                depthXY = 5f,
                depthZ = null,
                "file:///android_asset/parallax/broken.webp",
                layers = brokenLayers
            )
        )


        ecgLayers.clear()
        ecgLayers.add(
            LayerModel(
                "mparallax/ecg/00_10.webp", isDepthX = false, isDepth = false
            )
        )
        ecgLayers.add(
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
                layers = ecgLayers
            )
        )


        // Every galaxy layer has isDepth = true: 0.12f for the first, 0.06f for the next four and
        // 0.08f for the last.
        galaxyLayers.clear()
        galaxyLayers.add(
            LayerModel(
                "mparallax/galaxy/00_10.webp", isDepthX = false, isDepth = true, depthLevel = 0.12f
            )
        )
        galaxyLayers.add(
            LayerModel(
                "mparallax/galaxy/00_20.webp", isDepthX = false, isDepth = true, depthLevel = 0.06f
            )
        )
        galaxyLayers.add(
            LayerModel(
                "mparallax/galaxy/00_30.webp", isDepthX = false, isDepth = true, depthLevel = 0.06f
            )
        )
        galaxyLayers.add(
            LayerModel(
                "mparallax/galaxy/00_40.webp", isDepthX = false, isDepth = true, depthLevel = 0.06f
            )
        )
        galaxyLayers.add(
            LayerModel(
                "mparallax/galaxy/00_50.webp", isDepthX = false, isDepth = true, depthLevel = 0.06f
            )
        )
        galaxyLayers.add(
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
                layers = galaxyLayers
            )
        )


        slidingBallLayers.clear()
        slidingBallLayers.add(
            LayerModel(
                "mparallax/sliding_ball/00_10.webp", isDepthX = false, isDepth = false
            )
        )
        slidingBallLayers.add(
            LayerModel(
                "mparallax/sliding_ball/00_20.webp", isDepthX = false, isDepth = true, depthLevel = 0.08f
            )
        )
        slidingBallLayers.add(
            LayerModel(
                "mparallax/sliding_ball/00_30.webp", isDepthX = false, isDepth = true, depthLevel = 0.08f
            )
        )
        slidingBallLayers.add(
            LayerModel(
                "mparallax/sliding_ball/00_40.webp", isDepthX = false, isDepth = true, depthLevel = 0.08f
            )
        )
        // Names are not written in one form: this one has a space, while yellow_emoji and
        // red_globe use underscores. Anything that looks a wallpaper up by name must use these
        // exact strings.
        _parallaxLocal.add(
            ParallaxModel(
                "sliding ball",
                depthXY = 3f,
                depthZ = null,
                "file:///android_asset/parallax/sliding_ball.webp",
                layers = slidingBallLayers
            )
        )


        yellowEmojiLayers.clear()
        yellowEmojiLayers.add(
            LayerModel(
                "mparallax/yellow_emoji/00_10.webp", isDepthX = false, isDepth = false
            )
        )
        yellowEmojiLayers.add(
            LayerModel(
                "mparallax/yellow_emoji/00_20.webp", isDepthX = false, isDepth = false
            )
        )
        yellowEmojiLayers.add(
            LayerModel(
                "mparallax/yellow_emoji/00_30.webp", isDepthX = false, isDepth = true, depthLevel = 0.01f
            )
        )
        // The preview file name does not follow the layer folder name: yellow_emoji uses
        // facial.webp, and red_globe below uses globe.webp.
        _parallaxLocal.add(
            ParallaxModel(
                "yellow_emoji",
                depthXY = 3f,
                depthZ = null,
                "file:///android_asset/parallax/facial.webp",
                layers = yellowEmojiLayers
            )
        )


        jokerLayers.clear()
        jokerLayers.add(
            LayerModel(
                "mparallax/joker/00_10.webp",
                isDepthX = false,
                isDepth = false,

                )
        )
        // This is the only layer in the catalogue with isDepthX = true and an explicit
        // depthLevelX. It sets 0.2f for depthLevelX and 0.1f for depthLevel.
        jokerLayers.add(
            LayerModel(
                "mparallax/joker/00_20.webp", isDepthX = true, isDepth = true, depthLevel = 0.1f, depthLevelX = 0.2f
            )
        )
        // Joker is the only wallpaper with a non-null depthZ (2f) and the only one with depthXY
        // 3.5f. The others use 5f or 3f.
        _parallaxLocal.add(
            ParallaxModel(
                "joker",
                depthXY = 3.5f,
                depthZ = 2f,
                "file:///android_asset/parallax/joker.webp",
                layers = jokerLayers
            )
        )


        // Red globe alternates between depth layers at 0.05f and flat layers.
        redGlobeLayers.clear()
        redGlobeLayers.add(
            LayerModel(
                "mparallax/red_globe/00_10.webp", isDepthX = false, isDepth = true, depthLevel = 0.05f
            )
        )
        redGlobeLayers.add(
            LayerModel(
                "mparallax/red_globe/00_20.webp", isDepthX = false, isDepth = false
            )
        )
        redGlobeLayers.add(
            LayerModel(
                "mparallax/red_globe/00_30.webp", isDepthX = false, isDepth = true, depthLevel = 0.05f
            )
        )
        redGlobeLayers.add(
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
                layers = redGlobeLayers
            )
        )


        wizardLayers.clear()
        wizardLayers.add(
            LayerModel(
                "mparallax/wizard/00_10.webp", isDepthX = false, isDepth = true, depthLevel = 0.08f
            )
        )
        wizardLayers.add(
            LayerModel(
                "mparallax/wizard/00_20.webp", isDepthX = false, isDepth = true, depthLevel = 0.06f
            )
        )
        wizardLayers.add(
            LayerModel(
                "mparallax/wizard/00_30.webp", isDepthX = false, isDepth = false
            )
        )
        // List position, not the number in the file name, decides where a layer sits: the adds run
        // 00_50, 00_70, then 00_60, so 00_70 comes before 00_60, and there is no 00_40.
        wizardLayers.add(
            LayerModel(
                "mparallax/wizard/00_50.webp", isDepthX = false, isDepth = false
            )
        )
        wizardLayers.add(
            LayerModel(
                "mparallax/wizard/00_70.webp", isDepthX = false, isDepth = false
            )
        )
        wizardLayers.add(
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
                layers = wizardLayers
            )
        )


        // Dark has the most layers, eight.
        darkLayers.clear()
        darkLayers.add(
            LayerModel(
                "mparallax/dark_theme/00_10.webp", isDepthX = false, isDepth = false
            )
        )
        darkLayers.add(
            LayerModel(
                "mparallax/dark_theme/00_20.webp", isDepthX = false, isDepth = false
            )
        )
        // Dark is the only wallpaper that uses negative depth levels: -0.06f here and on 00_70,
        // against +0.06f on 00_50 and 00_60.
        darkLayers.add(
            LayerModel(
                "mparallax/dark_theme/00_30.webp", isDepthX = false, isDepth = true, depthLevel = -0.06f
            )
        )
        darkLayers.add(
            LayerModel(
                "mparallax/dark_theme/00_40.webp", isDepthX = false, isDepth = false
            )
        )
        darkLayers.add(
            LayerModel(
                "mparallax/dark_theme/00_50.webp", isDepthX = false, isDepth = true, depthLevel = 0.06f
            )
        )
        darkLayers.add(
            LayerModel(
                "mparallax/dark_theme/00_60.webp", isDepthX = false, isDepth = true, depthLevel = 0.06f
            )
        )
        darkLayers.add(
            LayerModel(
                "mparallax/dark_theme/00_70.webp", isDepthX = false, isDepth = true, depthLevel = -0.06f
            )
        )
        darkLayers.add(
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
                layers = darkLayers
            )
        )


        // Returns the field itself, so the caller and the next builder call share the same list.
        return _parallaxLocal
    }

    /**
     * Each collect runs the builder once, emits that one list and completes.
     * flowOn(Dispatchers.IO) moves the builder onto the IO dispatcher, while the collector keeps
     * receiving in its own context.
     */
    fun getParallaxLocal(): Flow<ArrayList<ParallaxModel>> {
        return flow { emit(addParallaxLocalData()) }.flowOn(Dispatchers.IO)
    }
}
