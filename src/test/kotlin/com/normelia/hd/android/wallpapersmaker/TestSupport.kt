package com.normelia.hd.android.wallpapersmaker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.normelia.hd.android.wallpapersmaker.di.NetworkModule
import com.normelia.hd.android.wallpapersmaker.model.BodyModel
import com.normelia.hd.android.wallpapersmaker.ui.setwallpaper.SetWallpaperActivity
import java.net.InetAddress
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSensor
import stubapi.StubApiServer

/** Runs the main looper until cond holds or the time is up; other threads post to it. */
fun idleUntil(timeoutMs: Long = 10_000, cond: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return true
        Thread.sleep(10)
    }
    return cond()
}

/**
 * Checks that intent opens the wallpaper pager at position with the tapped file ending in
 * fileSuffix, and returns the list it carries.
 */
fun pagerList(intent: Intent, position: Int, fileSuffix: String): List<BodyModel> {
    assertEquals(SetWallpaperActivity::class.java.name, intent.component!!.className)
    assertEquals(position, intent.getIntExtra("key_position", -1))
    assertTrue(intent.getStringExtra("key_file_link")!!.endsWith(fileSuffix))
    return (intent.getSerializableExtra("key_img_list") as ArrayList<*>).map { it as BodyModel }
}

/** Gives the device a gravity sensor, as a phone has. */
fun addGravitySensor(): Sensor {
    val context = ApplicationProvider.getApplicationContext<Context>()
    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    val sensor = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY)
    shadowOf(sensorManager).addSensor(sensor)
    return sensor
}

/** The texts of the shown TextViews under view, in layout order. */
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Starts activities as the system would and destroys them after each test, so that no late
 * network or image result reaches a screen of an earlier test.
 */
abstract class ScreenTest {
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    private var server: StubApiServer? = null
    private var failingServer: MockWebServer? = null

    /** Starts the stub API server; the app's requests go there for the rest of the test. */
    fun stubServer() = StubApiServer().start().also { server = it }

    /** Starts a server that answers every request with HTTP 500; the app's requests go there. */
    fun failingServer() {
        failingServer = MockWebServer().apply {
            (dispatcher as QueueDispatcher).setFailFast(MockResponse().setResponseCode(500))
            start(InetAddress.getByName("127.0.0.1"), 0)
            System.setProperty(NetworkModule.API_SERVER_PROPERTY, url("/").toString())
        }
    }

    /** Sends the app's requests to a host that doesn't resolve. */
    fun offline() {
        System.setProperty(NetworkModule.API_SERVER_PROPERTY, "http://offline.invalid/")
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { controllers.add(it) }.setup().get()

    @After
    fun destroyActivities() {
        controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
        server?.stop()
        failingServer?.shutdown()
        System.clearProperty(NetworkModule.API_SERVER_PROPERTY)
    }
}
