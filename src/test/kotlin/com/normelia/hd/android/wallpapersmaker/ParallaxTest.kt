package com.normelia.hd.android.wallpapersmaker

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.hardware.SensorManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import com.normelia.hd.android.wallpapersmaker.constants.ParallaxConstant
import com.normelia.hd.android.wallpapersmaker.model.LayerModel
import com.normelia.hd.android.wallpapersmaker.model.ParallaxModel
import com.normelia.hd.android.wallpapersmaker.newParralax.GLWallpaperPreview
import com.normelia.hd.android.wallpapersmaker.newParralax.MRenderer
import com.normelia.hd.android.wallpapersmaker.newParralax.MyWallpaperService
import com.normelia.hd.android.wallpapersmaker.ui.MainActivity
import com.normelia.hd.android.wallpapersmaker.utils.AppPreference
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder

@RunWith(AndroidJUnit4::class)
class ParallaxTest : ScreenTest() {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val gravitySensor = addGravitySensor()

    private val joker = ParallaxModel("joker", 3.5f, 2f, "file:///android_asset/parallax/joker.webp",
        layers = arrayListOf(
            LayerModel("mparallax/joker/00_10.webp"),
            LayerModel("mparallax/joker/00_20.webp", depthLevel = 0.1f, depthLevelX = 0.2f, isDepthX = true, isDepth = true),
            LayerModel("mparallax/joker/00_20.webp", depthLevel = 0.05f, depthLevelX = 0.2f, isDepth = true)
        ))

    @Test
    fun tabShowsTheCatalogueAndATapSavesTheModelAndOpensThePicker() {
        offline()
        val main = start(MainActivity::class.java)
        main.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        val grid = main.findViewById<RecyclerView>(R.id.rv_parallax)
        assertTrue(idleUntil { grid.adapter?.itemCount == 9 })
        assertTrue(idleUntil { grid.findViewHolderForAdapterPosition(5) != null })
        val preview = grid.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<GLWallpaperPreview>(R.id.wall_prev)
        assertTrue(shadowOf(sensorManager).hasListener(preview.renderer))

        preview.performClick()
        assertEquals("joker", AppPreference.getModel(context, ParallaxConstant.KEY_PARALLAX_MODEL)!!.name)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.action)
        assertEquals(ComponentName(context, MyWallpaperService::class.java),
            intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
    }

    @Test
    fun serviceDrawsTheSavedModelAndFollowsTheSensorOnlyWhileVisible() {
        AppPreference.saveModel(context, ParallaxConstant.KEY_PARALLAX_MODEL, joker)
        val service = Robolectric.buildService(MyWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine() as MyWallpaperService.ParallaxEngine
        engine.onCreate(engine.surfaceHolder)
        val renderer = engine.renderer!!

        engine.onVisibilityChanged(true)
        assertTrue(shadowOf(sensorManager).hasListener(renderer))
        repeat(100) { renderer.onSensorChanged(gravity(2f, 0f)) }
        assertEquals(-2 * 0.2f * 3.5f * 0.01f, renderer.offsetOf(joker.layers[1])[0], 1e-4f)
        engine.onVisibilityChanged(false)
        assertFalse(shadowOf(sensorManager).hasListener(renderer))
        engine.onDestroy()
    }

    @Test
    fun depthLayersMoveByTheirLevelsAndTheOthersStay() {
        val renderer = MRenderer(context, joker)
        repeat(100) { renderer.onSensorChanged(gravity(4f, 3f)) }

        assertArrayEquals(floatArrayOf(0f, 0f), renderer.offsetOf(joker.layers[0]), 0f)
        // X from depthLevelX where isDepthX is set, else from depthLevel; Y from depthLevel and depthZ
        assertArrayEquals(floatArrayOf(-4 * 0.2f * 3.5f * 0.01f, 3 * 0.1f * 2f * 0.01f),
            renderer.offsetOf(joker.layers[1]), 1e-4f)
        assertArrayEquals(floatArrayOf(-4 * 0.05f * 3.5f * 0.01f, 3 * 0.05f * 2f * 0.01f),
            renderer.offsetOf(joker.layers[2]), 1e-4f)

        repeat(100) { renderer.onSensorChanged(gravity(100f, 0f)) }
        assertEquals(-(1 / 0.88f - 1), renderer.offsetOf(joker.layers[1])[0], 1e-4f)
    }

    private fun gravity(x: Float, y: Float) =
        SensorEventBuilder.newBuilder().setSensor(gravitySensor).setValues(floatArrayOf(x, y, 9.8f)).build()
}
