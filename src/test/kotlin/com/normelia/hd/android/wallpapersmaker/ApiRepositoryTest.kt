/*
 * Checks the app's API repository against the stub server. It compares each call's parsed body
 * with the stub's data, then checks the server's recorded calls for the form fields each request
 * sent. The repository is taken from the CategoryViewModel of a started MainActivity, so it is the
 * instance the app itself wires up.
 */
package com.normelia.hd.android.wallpapersmaker

import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.normelia.hd.android.wallpapersmaker.ui.MainActivity
import com.normelia.hd.android.wallpapersmaker.ui.category.CategoryViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ApiRepositoryTest : ScreenTest() {
    private val server = stubServer()

    @Test
    fun everyCallSendsItsFormAndParsesTheServersAnswer() {
        val main = start(MainActivity::class.java)
        val repository = ViewModelProvider(main)[CategoryViewModel::class.java].apiRepository

        // The repository calls suspend, so runBlocking waits for each answer in turn before its
        // body is read.
        runBlocking {
            val categories = repository.getWallpaperCategory("single").body()!!
            assertEquals(listOf(344, 12, 27), categories.map { it.id })
            assertEquals("Nature", categories[1].title)

            val wallpapers = repository.getWallpaper(344).body()!!
            assertEquals(listOf(3441, 3442, 3443), wallpapers.map { it.identifier })
            assertEquals(344, wallpapers[1].categoryId)
            assertEquals("Rewarded", wallpapers[1].tagTitle)
            assertTrue(wallpapers[1].file!!.endsWith("/img/3442.png"))

            val rows = repository.suggestedWallpaper().body()!!.mData
            assertEquals(listOf("Nature", "Abstract"), rows.map { it.title })
            assertEquals(listOf(121, 122), rows[0].childList.map { it.identifier })

            assertTrue(repository.getSponsoredApps().body()!!.contains("Photo Frames"))
        }

        // Each recorded call is a map of form fields plus a path entry. lastCall picks the newest
        // call whose path ends with path and drops the path entry, so the comparison covers only
        // the fields that were sent.
        fun lastCall(path: String) = server.calls.last { it["path"]!!.endsWith(path) } - "path"
        assertEquals(mapOf("trending" to "1", "common" to "1", "app" to "20", "index" to "0", "limit" to "100",
            "option" to "single"), lastCall("/api/getFrameHeader"))
        assertEquals(mapOf("cat_id" to "344", "access" to "20", "index" to "0", "limit" to "100"),
            lastCall("/api/getFrameBody"))
        assertEquals(mapOf("screen" to "feature", "index" to "0", "limit" to "100", "header" to "1"),
            lastCall("/api/getScreenItems"))
        // The sponsored-apps call is matched on its full path, because it goes to a route outside
        // /api.
        assertTrue(server.calls.any { it["path"] == "/appmaker/api/user_api/44" })
    }
}
