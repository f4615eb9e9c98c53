/*
 * Tests the parallax live wallpaper. It covers the Parallax tab's catalogue and tap, the service
 * engine that ties the renderer to the gravity sensor only while visible, the renderer's per-layer
 * offsets, and the bitmap, folder and preference helpers. The gravity sensor is added while the
 * test instance is built, before any screen starts, so MainActivity offers the Parallax tab. The
 * joker model's two numbers, 3.5 and 2, scale the X and Y offsets in every expected value below.
 */
package com.normelia.hd.android.wallpapersmaker

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.hardware.SensorManager
import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import com.normelia.hd.android.wallpapersmaker.constants.ParallaxConstant
import com.normelia.hd.android.wallpapersmaker.model.LayerModel
import com.normelia.hd.android.wallpapersmaker.model.ParallaxModel
import com.normelia.hd.android.wallpapersmaker.newParralax.BackgroundHelper
import com.normelia.hd.android.wallpapersmaker.newParralax.GLWallpaperPreview
import com.normelia.hd.android.wallpapersmaker.newParralax.MRenderer
import com.normelia.hd.android.wallpapersmaker.newParralax.MyWallpaperService
import com.normelia.hd.android.wallpapersmaker.ui.MainActivity
import com.normelia.hd.android.wallpapersmaker.utils.AppFolder
import com.normelia.hd.android.wallpapersmaker.utils.AppPreference
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.concurrent.thread
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class ParallaxTest : ScreenTest() {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val gravitySensor = addGravitySensor()

    /**
     * Layer 0 sets no depth flag. Layer 1 sets isDepthX, so X comes from depthLevelX 0.2 and Y
     * from depthLevel 0.1. Layer 2 sets only isDepth, so both axes use depthLevel 0.05.
     */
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
        // Page 2 is the Parallax tab, which exists here because the gravity sensor was added.
        main.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        val grid = main.findViewById<RecyclerView>(R.id.rv_parallax)
        // The catalogue holds nine models; the item at position 5 is the one whose tap saves a
        // model named joker.
        assertTrue(idleUntil { grid.adapter?.itemCount == 9 })
        assertTrue(idleUntil { grid.findViewHolderForAdapterPosition(5) != null })
        val preview = grid.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<GLWallpaperPreview>(R.id.wall_prev)
        // Each shown preview registers its renderer as a sensor listener.
        assertTrue(shadowOf(sensorManager).hasListener(preview.renderer))

        preview.performClick()
        // The tap stores the model in AppPreference and starts the system live-wallpaper picker,
        // aimed at MyWallpaperService.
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
        // onCreate is called directly on the engine, and the renderer read next comes from it.
        engine.onCreate(engine.surfaceHolder)
        val renderer = engine.renderer!!

        engine.onVisibilityChanged(true)
        assertTrue(shadowOf(sensorManager).hasListener(renderer))
        // The same reading is fed 100 times so the offset settles at its target. With x = 2, layer
        // 1's X offset is -2 × 0.2 × 3.5 × 0.01 = -0.014.
        repeat(100) { renderer.onSensorChanged(gravity(2f, 0f)) }
        assertEquals(-2 * 0.2f * 3.5f * 0.01f, renderer.offsetOf(joker.layers[1])[0], 1e-4f)
        engine.onVisibilityChanged(false)
        assertFalse(shadowOf(sensorManager).hasListener(renderer))
        engine.onDestroy()
    }

    @Test
    fun depthLayersMoveByTheirLevelsAndTheOthersStay() {
        val renderer = MRenderer(context, joker)
        // With gravity x = 4 and y = 3 fed until settled, layer 1 moves by -4 × 0.2 × 3.5 × 0.01 =
        // -0.028 in X and 3 × 0.1 × 2 × 0.01 = 0.006 in Y. Layer 2 moves by -0.007 and 0.003, and
        // layer 0 stays at 0.
        repeat(100) { renderer.onSensorChanged(gravity(4f, 3f)) }

        assertArrayEquals(floatArrayOf(0f, 0f), renderer.offsetOf(joker.layers[0]), 0f)
        // X from depthLevelX where isDepthX is set, else from depthLevel; Y from depthLevel and depthZ
        assertArrayEquals(floatArrayOf(-4 * 0.2f * 3.5f * 0.01f, 3 * 0.1f * 2f * 0.01f),
            renderer.offsetOf(joker.layers[1]), 1e-4f)
        assertArrayEquals(floatArrayOf(-4 * 0.05f * 3.5f * 0.01f, 3 * 0.05f * 2f * 0.01f),
            renderer.offsetOf(joker.layers[2]), 1e-4f)

        repeat(100) { renderer.onSensorChanged(gravity(100f, 0f)) }
        // x = 100 would give -100 × 0.2 × 3.5 × 0.01 = -0.7, but the X offset stops at -(1 / 0.88
        // - 1), about -0.136.
        assertEquals(-(1 / 0.88f - 1), renderer.offsetOf(joker.layers[1])[0], 1e-4f)
    }

    @Test
    fun helpersWaitForLoadsFitBitmapsFindTheFolderAndReadMissingLists() {
        val png = File(context.cacheDir, "layer.png").also { ImageIO.write(BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", it) }
        var loaded: Bitmap? = null
        // getBitmap runs off the main thread, and that thread is joined for up to ten seconds. The
        // 30 × 40 PNG must come back with width 30.
        thread { loaded = BackgroundHelper.getBitmap(context, Uri.fromFile(png).toString()) }.join(10_000)
        assertEquals(30, loaded?.width)
        loaded = null
        // This thread is not joined; instead the main looper keeps running until the thread ends,
        // so any work uriToBmp posts to the main thread can complete.
        val load = thread { loaded = BackgroundHelper.uriToBmp(context, Uri.fromFile(png).toString()) }
        assertTrue(idleUntil { !load.isAlive })
        assertEquals(40, loaded?.height)

        // Fitting 1500 × 1600 into 1080 × 1920 scales by width: 1080 / 1500 = 0.72, and 1600 ×
        // 0.72 = 1152.
        val fitted = BackgroundHelper.resizeBitmap(Bitmap.createBitmap(1500, 1600, Bitmap.Config.ARGB_8888), 1080, 1920)!!
        assertEquals(listOf(1080, 1152), listOf(fitted.width, fitted.height))

        val root = File(context.getExternalFilesDir(null), "newall")
        // Three sibling folders sit under newall, and the lookup must return the one named joker.
        // Idling the looper afterwards would surface any toast it posted, and none may appear.
        listOf("city", "joker", "sea").forEach { File(root, it).mkdirs() }
        assertEquals(File(root, "joker"), AppFolder.getBackgroundFolder("joker", context))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, ShadowToast.shownToastCount())

        // A key that was never saved reads as an empty list.
        assertTrue(AppPreference.getList(context, "never_saved").isEmpty())
    }

    /**
     * Builds a gravity event with the given x and y, and z fixed at 9.8.
     */
    private fun gravity(x: Float, y: Float) =
        SensorEventBuilder.newBuilder().setSensor(gravitySensor).setValues(floatArrayOf(x, y, 9.8f)).build()
}
