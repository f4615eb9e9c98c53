/*
 * Feeds a ViewPager with one image page per WallpaperPagerModel and also meets the CardAdapter
 * contract. addCardItem grows the item list and a parallel card-view slot list together.
 * instantiateItem inflates a page, attaches it to the container and starts a Glide bitmap load
 * into it. destroyItem detaches the page and clears its slot. Every page writes to the one shared
 * wallpaperBmp field.
 */
package com.normelia.hd.android.wallpapersmaker.ui.wallpaperpager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.normelia.hd.android.wallpapersmaker.R
import com.normelia.hd.android.wallpapersmaker.utils.AppUtils

class WallpaperPagerAdapter(private val context: Context) : PagerAdapter(), CardAdapter {

    private val mData: MutableList<WallpaperPagerModel>
    private val mViews: MutableList<CardView?>
    override val baseElevation = 0F
    /**
     * Holds the bitmap from whichever page finished loading last, not necessarily the page on
     * screen; a cleared load on any page resets it to null.
     */
    var wallpaperBmp: Bitmap?=null


    init {
        mData = ArrayList()
        mViews = ArrayList()
    }

    fun addCardItem(item: WallpaperPagerModel) {
        // Adding to both lists in one call keeps them the same length, so getCardViewAt(position)
        // uses the same index as getCount and mData.
        mViews.add(null)
        mData.add(item)
    }

    override fun getCardViewAt(position: Int): CardView? {
        return mViews[position]
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.item_wallpaper_pager, container, false)
        // PagerAdapter expects instantiateItem to attach the page itself; the returned view is the
        // key that isViewFromObject later compares.
        container.addView(view)
        val item = mData[position]
        bind(item, view)


        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        // Setting the slot to null rather than removing it keeps later indexes aligned with mData.
        mViews[position] = null
    }

    private fun bind(item: WallpaperPagerModel, view: View) {
        val ivFile = view.findViewById<ImageView>(R.id.iv_file)


        // A CustomTarget receives the decoded bitmap so it can both be drawn and stored; the
        // sample drawable shows until the load finishes.
        Glide.with(context)
            .asBitmap()
            .load(item.imgLink)
            .placeholder(R.drawable.sample)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap, transition: Transition<in Bitmap>?
                ) {
                    Log.e("TAG", "onLiveBgClick: setBg", )
                    Log.e("TAf", "onResourceReady: ", )
                    wallpaperBmp = resource
                    ivFile.setImageBitmap(resource)

                }

                // Glide may recycle the bitmap once the load is cleared, so nothing keeps showing it.
                override fun onLoadCleared(placeholder: Drawable?) {
                    ivFile.setImageDrawable(placeholder)
                    wallpaperBmp = null
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // On failure the user sees a toast, and wallpaperBmp keeps whatever value it
                    // had before.
                    AppUtils.showToast(
                        context,
                        context.getString(R.string.some_thing_wrong)
                    )
                    Log.e("TAG", "onLoadFailed:------- ", )
                }

            })

    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view === `object`
    }

}
