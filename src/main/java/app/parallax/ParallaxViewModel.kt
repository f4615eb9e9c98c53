package app.parallax

import android.content.Context
import androidx.lifecycle.ViewModel
import com.normelia.hd.android.wallpapersmaker.R
import com.normelia.hd.android.wallpapersmaker.model.LayerModel
import com.normelia.hd.android.wallpapersmaker.model.ParallaxModel
import items.ListItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ParallaxViewModel(context: Context) : ViewModel() {

    // Number of item rows that fit into the screen height, at least one
    private val rowCount by lazy {
        // getDimension returns pixels, so dividing by density gives the item height in dp, the
        // unit of screenHeightDp. For example, 300 px at density 2.0 is 150 dp.
        val itemHeight = context.resources.getDimension(R.dimen.parallax_item_height) / context.resources.displayMetrics.density
        // The division truncates: a 700 dp screen over 150 dp items gives 4.67, so 4 rows. A
        // screen shorter than one item gives 0, which the next line raises to 1.
        val count = (context.resources.configuration.screenHeightDp / itemHeight).toInt()
        if (count < 1) 1 else count
    }

    /**
     * Assigned once in init and exposed as StateFlow, so callers can read and collect it but not
     * emit to it.
     */
    val parallaxModels: StateFlow<List<ListItem>>

    init {

        val parallaxModelsList = arrayListOf<ParallaxModel>()

        // In every entry here, a LayerModel with a non-null second argument has true as its last
        // argument, and one with null has false.
        parallaxModelsList.add(
            ParallaxModel(
                "broken", 5.0f, null, "file:///android_asset/parallax/broken.png", false, arrayListOf(
                    LayerModel("mparallax/broken/00_10.webp", null, null, false, false),
                    LayerModel("mparallax/broken/00_20.webp", null, null, false, false),
                    LayerModel("mparallax/broken/00_30.webp", null, null, false, false),
                    LayerModel("mparallax/broken/00_40.webp", 0.16f, null, false, true),
                    LayerModel("mparallax/broken/00_50.webp", 0.08f, null, false, true),
                    LayerModel("mparallax/broken/00_60.webp", null, null, false, false)
                )
            )
        )

        parallaxModelsList.add(
            ParallaxModel(
                "ecg", 5.0f, null, "file:///android_asset/parallax/ecg.png", false, arrayListOf(
                    LayerModel("mparallax/ecg/00_10.webp", null, null, false, false),
                    LayerModel("mparallax/ecg/00_20.webp", 0.08f, null, false, true)
                )
            )
        )

        parallaxModelsList.add(
            ParallaxModel(
                "galaxy", 5.0f, null, "file:///android_asset/parallax/galaxy.png", false, arrayListOf(
                    LayerModel("mparallax/galaxy/00_10.webp", 0.12f, null, false, true),
                    LayerModel("mparallax/galaxy/00_20.webp", 0.06f, null, false, true),
                    LayerModel("mparallax/galaxy/00_30.webp", 0.06f, null, false, true),
                    LayerModel("mparallax/galaxy/00_40.webp", 0.06f, null, false, true),
                    LayerModel("mparallax/galaxy/00_50.webp", 0.06f, null, false, true),
                    LayerModel("mparallax/galaxy/00_60.webp", 0.08f, null, false, true)
                )
            )
        )

        parallaxModelsList.add(
            ParallaxModel(
                "sliding ball", 3.0f, null, "file:///android_asset/parallax/sliding_ball.png", false, arrayListOf(
                    LayerModel("mparallax/sliding_ball/00_10.webp", null, null, false, false),
                    LayerModel("mparallax/sliding_ball/00_20.webp", 0.08f, null, false, true),
                    LayerModel("mparallax/sliding_ball/00_30.webp", 0.08f, null, false, true),
                    LayerModel("mparallax/sliding_ball/00_40.webp", 0.08f, null, false, true)
                )
            )
        )

        // The display name and asset folders need not match the preview file. yellow_emoji uses
        // facial.png, red_globe uses globe.png and dark uses the dark_theme folder.
        parallaxModelsList.add(
            ParallaxModel(
                "yellow_emoji", 3.0f, null, "file:///android_asset/parallax/facial.png", false, arrayListOf(
                    LayerModel("mparallax/yellow_emoji/00_10.webp", null, null, false, false),
                    LayerModel("mparallax/yellow_emoji/00_20.webp", null, null, false, false),
                    LayerModel("mparallax/yellow_emoji/00_30.webp", 0.01f, null, false, true)
                )
            )
        )

        // joker is the only entry with a non-null fourth ParallaxModel argument, and its second
        // layer is the only one with a non-null third and a true fourth LayerModel argument.
        parallaxModelsList.add(
            ParallaxModel(
                "joker", 3.5f, 2.0f, "file:///android_asset/parallax/joker.png", false, arrayListOf(
                    LayerModel("mparallax/joker/00_10.webp", null, null, false, false),
                    LayerModel("mparallax/joker/00_20.webp", 0.1f, 0.2f, true, true)
                )
            )
        )

        parallaxModelsList.add(
            ParallaxModel(
                "red_globe", 5.0f, null, "file:///android_asset/parallax/globe.png", false, arrayListOf(
                    LayerModel("mparallax/red_globe/00_10.webp", 0.05f, null, false, true),
                    LayerModel("mparallax/red_globe/00_20.webp", null, null, false, false),
                    LayerModel("mparallax/red_globe/00_30.webp", 0.05f, null, false, true),
                    LayerModel("mparallax/red_globe/00_40.webp", null, null, false, false)
                )
            )
        )

        // Layers keep the order listed here, not the order of their file numbers, so 00_70 comes
        // before 00_60.
        parallaxModelsList.add(
            ParallaxModel(
                "wizard", 5.0f, null, "file:///android_asset/parallax/wizard.png", false, arrayListOf(
                    LayerModel("mparallax/wizard/00_10.webp", 0.08f, null, false, true),
                    LayerModel("mparallax/wizard/00_20.webp", 0.06f, null, false, true),
                    LayerModel("mparallax/wizard/00_30.webp", null, null, false, false),
                    LayerModel("mparallax/wizard/00_50.webp", null, null, false, false),
                    LayerModel("mparallax/wizard/00_70.webp", null, null, false, false),
                    LayerModel("mparallax/wizard/00_60.webp", null, null, false, false)
                )
            )
        )

        // Two layers here take -0.06f, the only negative second arguments in the catalogue, next
        // to +0.06f on two others.
        parallaxModelsList.add(
            ParallaxModel(
                "dark", 3.0f, null, "file:///android_asset/parallax/dark.png", false, arrayListOf(
                    LayerModel("mparallax/dark_theme/00_10.webp", null, null, false, false),
                    LayerModel("mparallax/dark_theme/00_20.webp", null, null, false, false),
                    LayerModel("mparallax/dark_theme/00_30.webp", -0.06f, null, false, true),
                    LayerModel("mparallax/dark_theme/00_40.webp", null, null, false, false),
                    LayerModel("mparallax/dark_theme/00_50.webp", 0.06f, null, false, true),
                    LayerModel("mparallax/dark_theme/00_60.webp", 0.06f, null, false, true),
                    LayerModel("mparallax/dark_theme/00_70.webp", -0.06f, null, false, true),
                    LayerModel("mparallax/dark_theme/00_80.webp", null, null, false, false)
                )
            )
        )


        // Each model is wrapped with only data set, so the item type comes from ListItem's
        // default. The adapter casts data back to ParallaxModel only for ItemType.Item entries and
        // shows a placeholder for any other type.
        parallaxModels = MutableStateFlow(parallaxModelsList.map { ListItem(data = it) })


    }
}
