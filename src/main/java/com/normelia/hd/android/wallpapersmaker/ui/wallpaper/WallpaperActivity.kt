/*
 * Shows one category's wallpapers in a three-column grid: CategoryViewModel's LiveData drive the
 * progress bar, offline text and adapter data, and wallpaperApi starts the load for the category
 * id. A tap builds a SetWallpaperActivity intent and leaves starting it to AdUtils.
 */
package com.normelia.hd.android.wallpapersmaker.ui.wallpaper

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normelia.hd.android.wallpapersmaker.R
import com.normelia.hd.android.wallpapersmaker.constants.AppConstants
import com.normelia.hd.android.wallpapersmaker.ui.category.CategoryViewModel
import com.normelia.hd.android.wallpapersmaker.ui.setwallpaper.SetWallpaperActivity
import com.normelia.hd.android.wallpapersmaker.utils.AdUtils
import dagger.hilt.android.AndroidEntryPoint

/**
 * One category's wallpapers, opened with key_category_name and key_category_id.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class WallpaperActivity : Hilt_WallpaperActivity() {
    /**
     * Scoped to the activity, so it survives rotation, while onCreate still repeats the request.
     */
    private val categoryViewModel: CategoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper)
        // A missing name extra sets null, which shows as empty text.
        findViewById<TextView>(R.id.tv_category_name).text =
            intent.getStringExtra(AppConstants.KEY_CATEGORY_NAME)
        val loading = findViewById<ProgressBar>(R.id.loadingitem)
        val noConnection = findViewById<TextView>(R.id.tv_no_connection)
        // The tapped position, the item's file link and the whole image list go as extras, the
        // list under KEY_IMG_LIST.
        val wallpaperAdapter = WallpaperAdapter(this) { pos, item, images ->
            val intent = Intent(this, SetWallpaperActivity::class.java)
                .putExtra(AppConstants.KEY_POSITION, pos)
                .putExtra(AppConstants.KEY_FILE_LINK, item.file)
                .putExtra(AppConstants.KEY_IMG_LIST, images)
            AdUtils.showInterstitialAd(this, intent)
        }
        findViewById<RecyclerView>(R.id.rv_wallpaper).apply {
            layoutManager = GridLayoutManager(this@WallpaperActivity, 3, RecyclerView.VERTICAL, false)
            adapter = wallpaperAdapter
        }
        // Observers are bound to this activity's lifecycle, so they stop after it is destroyed.
        categoryViewModel.pbLoading.observe(this) {
            loading.visibility = if (it) View.VISIBLE else View.GONE
        }
        categoryViewModel.noConnection.observe(this) {
            noConnection.visibility = if (it) View.VISIBLE else View.GONE
        }
        categoryViewModel.wallpaper.observe(this) { wallpaperAdapter.setData(it) }
        // A missing id extra gives -1, which is still passed to wallpaperApi.
        categoryViewModel.wallpaperApi(intent.getIntExtra(AppConstants.KEY_CATEGORY_ID, -1))
    }
}
