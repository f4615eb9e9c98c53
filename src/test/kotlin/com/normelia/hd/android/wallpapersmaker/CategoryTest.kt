/*
 * Tests MainActivity's Category tab and the per-category WallpaperActivity against the stub
 * server, a server that fails every request, and a host that doesn't resolve. Data arrives on
 * other threads, so each check waits with idleUntil for the adapters to fill or the views to
 * change. It then taps views and reads the intent that was started. The stub data gives a strip of
 * three categories (344, 12 Nature, 27) and two suggested rows.
 */
package com.normelia.hd.android.wallpapersmaker

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.normelia.hd.android.wallpapersmaker.ui.MainActivity
import com.normelia.hd.android.wallpapersmaker.ui.category.CategoryViewModel
import com.normelia.hd.android.wallpapersmaker.ui.wallpaper.WallpaperActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class CategoryTest : ScreenTest() {

    /**
     * Waits until a holder for position is laid out, failing the test if none appears within the
     * default ten seconds, then returns it.
     */
    private fun RecyclerView.holderAt(position: Int): RecyclerView.ViewHolder {
        assertTrue(idleUntil { findViewHolderForAdapterPosition(position) != null })
        return findViewHolderForAdapterPosition(position)!!
    }

    @Test
    fun categoryTabShowsStripAndRowsAndTapsOpenTheCategory() {
        stubServer()
        val main = start(MainActivity::class.java)
        val strip = main.findViewById<RecyclerView>(R.id.rv_browse_category)
        val rows = main.findViewById<RecyclerView>(R.id.rv_suggested)
        // Both adapters must fill: the strip with the stub's three categories and the suggested
        // list with its two rows.
        assertTrue(idleUntil { strip.adapter!!.itemCount == 3 && rows.adapter!!.itemCount == 2 })

        val nature = strip.holderAt(1).itemView
        assertEquals("Nature", nature.findViewById<TextView>(R.id.tv_browse_category).text)
        nature.findViewById<View>(R.id.iv_browse_category).performClick()
        // The strip item starts WallpaperActivity from the activity, so the activity's shadow
        // holds the intent, with the name Nature and id 12.
        var intent = shadowOf(main).nextStartedActivity
        assertEquals(WallpaperActivity::class.java.name, intent.component!!.className)
        assertEquals("Nature", intent.getStringExtra("key_category_name"))
        assertEquals(12, intent.getIntExtra("key_category_id", -1))

        val row = rows.holderAt(1).itemView
        assertEquals("Abstract", row.findViewById<TextView>(R.id.tv_suggest_category).text)
        row.findViewById<View>(R.id.tv_suggest_view_all).performClick()
        // View all on the second row opens that row's category, id 27.
        assertEquals(27, shadowOf(main).nextStartedActivity.getIntExtra("key_category_id", -1))

        row.findViewById<RecyclerView>(R.id.rv_suggest_child).holderAt(1).itemView.performClick()
        // This start is looked up on the application's shadow rather than main's.
        intent = shadowOf(main.application).nextStartedActivity
        assertEquals(WallpaperActivity::class.java.name, intent.component!!.className)
        assertEquals(27, intent.getIntExtra("key_category_id", -1))
    }

    @Test
    fun wallpaperActivityListsTheCategoryAndATapOpensThePager() {
        stubServer()
        val intent = Intent(ApplicationProvider.getApplicationContext(), WallpaperActivity::class.java)
            .putExtra("key_category_name", "Nature").putExtra("key_category_id", 12)
        val activity = start(WallpaperActivity::class.java, intent)
        assertEquals("Nature", activity.findViewById<TextView>(R.id.tv_category_name).text)
        val grid = activity.findViewById<RecyclerView>(R.id.rv_wallpaper)
        // Category 12's grid gets two items from the stub, and the loading view must be hidden
        // once they arrive.
        assertTrue(idleUntil { grid.adapter!!.itemCount == 2 })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingitem).visibility)

        grid.holderAt(1).itemView.performClick()
        // Tapping item 1 opens the pager at position 1 on /img/122.png, carrying the category's
        // whole list (ids 121 and 122).
        val list = pagerList(shadowOf(activity).nextStartedActivity, 1, "/img/122.png")
        assertEquals(listOf(121, 122), list.map { it.identifier })
    }

    @Test
    fun serverErrorStopsLoadingOnTheTabAndInTheCategory() {
        failingServer()
        val main = start(MainActivity::class.java)
        // The loading view is a sibling of cl_content, so it is found through cl_content's parent.
        val loading = (main.findViewById<View>(R.id.cl_content).parent as View).findViewById<View>(R.id.loadingitem)
        val viewModel = ViewModelProvider(main)[CategoryViewModel::class.java]
        // Both flags end, as the one view shows whichever changed last
        assertTrue(idleUntil { viewModel.pbLoading.value == false && viewModel.pbLoadingCategory.value == false })
        assertEquals(View.GONE, loading.visibility)

        val intent = Intent(ApplicationProvider.getApplicationContext(), WallpaperActivity::class.java)
            .putExtra("key_category_name", "Nature").putExtra("key_category_id", 12)
        val activity = start(WallpaperActivity::class.java, intent)
        // With HTTP 500 answers, the category screen must also end with its loading view hidden.
        assertTrue(idleUntil { activity.findViewById<View>(R.id.loadingitem).visibility == View.GONE })
    }

    @Test
    fun unknownHostShowsNoConnectionInsteadOfTheContent() {
        offline()
        val main = start(MainActivity::class.java)
        val content = main.findViewById<View>(R.id.cl_content)
        val noConnection = (content.parent as View).findViewById<View>(R.id.tv_no_connection)
        // An unknown host makes the tab show tv_no_connection and hide the content. The category
        // screen below must do the same and also hide its loading view.
        assertTrue(idleUntil { noConnection.visibility == View.VISIBLE })
        assertEquals(View.GONE, content.visibility)

        val intent = Intent(ApplicationProvider.getApplicationContext(), WallpaperActivity::class.java)
            .putExtra("key_category_name", "Nature").putExtra("key_category_id", 12)
        val activity = start(WallpaperActivity::class.java, intent)
        val wallpaperNoConnection = activity.findViewById<View>(R.id.tv_no_connection)
        assertTrue(idleUntil { wallpaperNoConnection.visibility == View.VISIBLE })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingitem).visibility)
    }
}
