/*
 * Tests SetWallpaperActivity, the full-size wallpaper pager, against the stub server. launch
 * builds the intent the grid screens send, with the position, the tapped file link and the whole
 * list. Each test then taps pager, sheet or dialog views and checks the result in MediaStore,
 * WallpaperManager, toasts, started activities or permission requests. Image URLs are built on the
 * stub server's base address, which is read once the stub server is running.
 */
package com.normelia.hd.android.wallpapersmaker

import android.Manifest
import android.app.WallpaperManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.normelia.hd.android.wallpapersmaker.di.NetworkModule
import com.normelia.hd.android.wallpapersmaker.model.BodyModel
import com.normelia.hd.android.wallpapersmaker.ui.setwallpaper.SetWallpaperActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity

@RunWith(AndroidJUnit4::class)
class SetWallpaperTest : ScreenTest() {
    private val server = stubServer()
    /**
     * Read after stubServer() in the line above, because the !! needs the property already set.
     */
    private val base = System.getProperty(NetworkModule.API_SERVER_PROPERTY)!!
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Cover and file are absolute URLs on the stub server; file defaults to img/<id>.png.
     */
    private fun model(id: Int, tag: String = "", file: String = "img/$id.png") =
        BodyModel(identifier = id, cover = "${base}img/$id-cover.png", file = base + file, tagTitle = tag)

    /** Starts the pager as the grids do. */
    private fun launch(vararg models: BodyModel, position: Int = 0): SetWallpaperActivity {
        val intent = Intent(context, SetWallpaperActivity::class.java)
            .putExtra("key_position", position)
            .putExtra("key_file_link", models[position].file)
            .putExtra("key_img_list", arrayListOf(*models))
        return start(SetWallpaperActivity::class.java, intent)
    }

    private fun sheet(activity: SetWallpaperActivity) =
        BottomSheetBehavior.from(activity.findViewById<View>(R.id.bottom_sheet_root))

    /** The save toast showed and MediaStore holds one JPEG under Pictures/Love Wallpapers. */
    private fun assertSavedJpeg() {
        // Waits for the save toast before querying, since the save finishes on another thread.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == context.getString(R.string.save_img) })
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        context.contentResolver.query(images, arrayOf(MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.RELATIVE_PATH), null, null, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            // A trailing slash is trimmed before comparing, and FF D8 below are the JPEG
            // start-of-image bytes.
            assertEquals("Pictures/Love Wallpapers", it.getString(1).trimEnd('/'))
            val bytes = context.contentResolver.openInputStream(ContentUris.withAppendedId(images, it.getLong(0)))!!
                .use { stream -> stream.readBytes() }
            assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), bytes.take(2))
        }
    }

    @Test
    fun pagerOpensAtThePositionAndPageTapsAndBackDriveTheSheet() {
        val activity = launch(model(1), model(2), model(3), position = 2)
        val pager = activity.findViewById<ViewPager2>(R.id.pager)
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(2, pager.currentItem)

        // ViewPager2 keeps its pages in a RecyclerView as its first child, so page 2's holder is
        // taken from there.
        val pages = pager.getChildAt(0) as RecyclerView
        assertTrue(idleUntil { pages.findViewHolderForAdapterPosition(2) != null })
        pages.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // A tap on a page expands the bottom sheet. Back then collapses the sheet without closing
        // the screen, and only action_button1 finishes the activity.
        assertTrue(idleUntil { sheet(activity).state == BottomSheetBehavior.STATE_EXPANDED })

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(idleUntil { sheet(activity).state == BottomSheetBehavior.STATE_COLLAPSED })
        assertFalse(activity.isFinishing)
        activity.findViewById<View>(R.id.action_button1).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun saveWritesTheCurrentPageAsJpegToMediaStore() {
        val activity = launch(model(1), model(2), position = 1)
        // sheet_button2 saves the current page, here page 1.
        activity.findViewById<View>(R.id.sheet_button2).performClick()
        assertSavedJpeg()
    }

    @Test
    fun aFailedLoadRestoresTheSheetAndSaysSo() {
        // missing.png is requested from the stub server. The failed download must show its toast
        // and bring back the sheet content in place of the sheet's loading view.
        val activity = launch(model(1, file = "missing.png"))
        activity.findViewById<View>(R.id.action_button2).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == context.getString(R.string.failed_download) })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cl_sheet_content).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingitem_sheet).visibility)
    }

    @Test
    fun setAsWallpaperGivesTheCurrentPageToTheWallpaperManager() {
        val activity = launch(model(1), model(2), position = 1)
        val wallpaperManager = shadowOf(WallpaperManager.getInstance(context))
        // sheet_button1 hands the current page to WallpaperManager, whose shadow keeps the system
        // bitmap it was given.
        activity.findViewById<View>(R.id.sheet_button1).performClick()
        assertTrue(idleUntil { wallpaperManager.getBitmap(WallpaperManager.FLAG_SYSTEM) != null })
        assertEquals(90, wallpaperManager.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.width)
    }

    @Test
    fun rewardedItemAsksForTheAdAndTheRewardSavesIt() {
        // Before launch, the active network is reported as Wi-Fi, which is the connection state
        // this rewarded flow is tested under.
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        val activity = launch(model(1, tag = "Rewarded"))

        // For a model tagged Rewarded, save opens a dialog instead of saving at once, so no toast
        // has appeared yet.
        activity.findViewById<View>(R.id.sheet_button2).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.btn_cancel).visibility)
        // Tapping the visible btn_cancel closes the dialog and still ends in the saved JPEG
        // checked next.
        dialog.findViewById<View>(R.id.btn_cancel).performClick()
        assertFalse(dialog.isShowing)
        assertSavedJpeg()
    }

    @Test
    fun beforeQSaveAsksForStorageAndAPermanentDenialOpensTheAppSettingsDialog() {
        val activity = launch(model(1))
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is forced to P, below Q, to reach the storage-permission path. The finally block
        // restores it so later code sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            activity.findViewById<View>(R.id.sheet_button2).performClick()
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
            // A denial with no rationale to show counts as permanent, so the activity must start
            // the app-settings dialog holder.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_DENIED))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AppSettingsDialogHolderActivity::class.java.name, intent.component!!.className)
    }
}
