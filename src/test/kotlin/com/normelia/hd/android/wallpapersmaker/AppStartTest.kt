/*
 * Tests app start. It covers the splash screen's layout, the splash's delayed hand-off to
 * MainActivity, and that closing the splash early starts nothing. It also checks that MainActivity
 * adds the Parallax tab only when a gravity sensor is present.
 */
package com.normelia.hd.android.wallpapersmaker

import android.graphics.Color
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.tabs.TabLayout
import com.normelia.hd.android.wallpapersmaker.ui.MainActivity
import com.normelia.hd.android.wallpapersmaker.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AppStartTest : ScreenTest() {

    @Test
    fun splashShowsItsLayoutThenStartsMainActivityAndFinishes() {
        val splash = start(SplashActivity::class.java)
        assertEquals(listOf("Love Wallpapers"), shownTexts(splash.window.decorView))
        assertEquals(Color.TRANSPARENT, splash.window.statusBarColor)
        // Nothing starts at once. The hand-off waits for a delay, which idleUntil lets pass by
        // running the main looper.
        assertNull(shadowOf(splash).peekNextStartedActivity())

        assertTrue(idleUntil { shadowOf(splash).peekNextStartedActivity() != null })
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashClosedBeforeItsDelayStartsNothing() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        splash.pause().stop().destroy()
        // A condition that never holds makes idleUntil run the looper for the full 3.5 seconds, so
        // any start the destroyed splash had posted would have fired by now.
        idleUntil(3_500) { false }
        assertNull(shadowOf(splash.get()).peekNextStartedActivity())
    }

    @Test
    fun mainActivityOffersParallaxOnlyWithAGravitySensor() {
        // The tab check needs no data, so requests go to a host that doesn't resolve.
        offline()
        assertEquals(listOf("Trending", "Category"), tabTitles())
        addGravitySensor()
        assertEquals(listOf("Trending", "Category", "Parallax"), tabTitles())
    }

    /** Destroys the screen at once: a pager laid out again after the sensor came would throw. */
    private fun tabTitles(): List<String> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val tabs = main.get().findViewById<TabLayout>(R.id.tab_layout)
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
            .also { main.pause().stop().destroy() }
    }
}
