/*
 * Holds the image link that one pager page loads through Glide.
 */
package com.normelia.hd.android.wallpapersmaker.ui.wallpaperpager

class WallpaperPagerModel(val imgLink: String)
