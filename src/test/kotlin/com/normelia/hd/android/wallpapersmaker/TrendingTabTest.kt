/*
 * Tests the Trending tab. The grid shows bundled wallpapers first, then adds the stub server's
 * trending category. When the host doesn't resolve or the server answers with an error, only the
 * bundled wallpapers stay and the loading view hides.
 */
package com.normelia.hd.android.wallpapersmaker

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.normelia.hd.android.wallpapersmaker.ui.MainActivity
import com.normelia.hd.android.wallpapersmaker.ui.trending.TrendingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class TrendingTabTest : ScreenTest() {

    @Test
    fun gridShowsBundledThenTrendingCategoryAndATapOpensThePager() {
        stubServer()
        val main = start(MainActivity::class.java)
        val grid = main.findViewById<RecyclerView>(R.id.rv_trending)
        // Twelve items means the nine bundled wallpapers followed by the stub's three trending
        // items (3441, 3442, 3443).
        assertTrue(idleUntil { grid.adapter!!.itemCount == 12 })
        assertEquals(View.GONE, (grid.parent as View).findViewById<View>(R.id.loadingitem).visibility)

        // Position 10 is the second server item, 3442, so the pager must open there with its file.
        // The full list of twelve goes with it, and its first entry is a bundled asset.
        grid.scrollToPosition(10)
        assertTrue(idleUntil { grid.findViewHolderForAdapterPosition(10) != null })
        grid.findViewHolderForAdapterPosition(10)!!.itemView.performClick()

        val list = pagerList(shadowOf(main).nextStartedActivity, 10, "/img/3442.png")
        assertEquals(12, list.size)
        assertEquals("file:///android_asset/trending/wall1.webp", list[0].file)
        // The grid's later list leaves the bundled list it showed first as it was
        assertEquals(9, ViewModelProvider(main)[TrendingViewModel::class.java]._trendingLocal.size)
    }

    @Test
    fun unknownHostKeepsTheBundledWallpapersAndStopsLoading() {
        offline()
        assertBundledWallpapersOnlyOnceLoadingStops()
    }

    @Test
    fun serverErrorKeepsTheBundledWallpapersAndStopsLoading() {
        failingServer()
        assertBundledWallpapersOnlyOnceLoadingStops()
    }

    private fun assertBundledWallpapersOnlyOnceLoadingStops() {
        val main = start(MainActivity::class.java)
        val grid = main.findViewById<RecyclerView>(R.id.rv_trending)
        val loading = (grid.parent as View).findViewById<View>(R.id.loadingitem)
        assertTrue(idleUntil { loading.visibility == View.GONE })
        // Nine is the bundled count alone, so the failed request added nothing.
        assertEquals(9, grid.adapter!!.itemCount)
    }
}
