/*
 * Backs a RecyclerView that shows wallpaper thumbnails mixed with native ads. setData replaces the
 * adapter's own list of mixed items and redraws everything. getItemViewType checks each element's
 * runtime type, so onCreateViewHolder and onBindViewHolder both pick the ad holder or the
 * thumbnail holder. Thumbnail holders load the cover image with Glide and report taps with the
 * position, the item and the adapter's whole mixed list.
 */
package com.normelia.hd.android.wallpapersmaker.ui.wallpaper

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd
import com.normelia.hd.android.wallpapersmaker.R
import com.normelia.hd.android.wallpapersmaker.model.BodyModel
import com.normelia.hd.android.wallpapersmaker.ui.trending.NativeAdViewHolder

class WallpaperAdapter(
    var context: Context,
    var onItemClicked: (pos: Int, item: BodyModel, data: ArrayList<Any>) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each element must be a NativeAd or a BodyModel; any other type falls through to the
     * BodyModel cast in onBindViewHolder and throws ClassCastException.
     */
    private var data: ArrayList<Any> = arrayListOf()
    private val ads = arrayListOf<NativeAd>()
    companion object{
        private const val TYPE_AD = 0
        private const val TYPE_NORMAL = 1
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: ArrayList<Any>?) {
        data.clear()
        // The adapter holds a copy of the caller's list, so the clear above never empties a list
        // passed in; a null argument throws NullPointerException.
        data = ArrayList(list!!)
        notifyDataSetChanged()
    }
    //set Native Ads
    fun setAds(ads: List<NativeAd>?) {
        // Appends without clearing, so calling this twice with the same ads stores them twice; a
        // null argument throws NullPointerException.
        this.ads.addAll(ads!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_AD){

            return NativeAdViewHolder(
                LayoutInflater.from(context).inflate(R.layout.ad_item, parent, false)
            )
        }
        return TrendingViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_trending, parent, false)
        )



    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the same type check as view creation, so the cast below matches the holder that was
        // created for this view type.
        if (getItemViewType(position) == TYPE_AD){
            Log.e("TAG", "onBindViewHolder: ad view-----", )
            val currentItem = holder as NativeAdViewHolder
            val ad = data[position] as NativeAd
            val adView = currentItem.adView
            currentItem.populateNativeAdView(ad, adView)
            return
        }


        val model = data[position] as BodyModel
        val trendViewHolder = holder as TrendingViewHolder
        trendViewHolder.bind(model, position)

    }

    override fun getItemCount(): Int {
        return data.size
    }
    override fun getItemViewType(position: Int): Int {
        // Example: for data [BodyModel, NativeAd], position 0 gives TYPE_NORMAL and position 1
        // gives TYPE_AD.
        return if (data[position] !is NativeAd){
            TYPE_NORMAL
        }else{
            TYPE_AD
        }
    }

    inner class TrendingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivThumb: ImageView = itemView.findViewById(R.id.iv_thumb)
        /**
         * The position is captured at bind time and indexes into the mixed list, ad slots
         * included; the click passes that live list, not a copy.
         */
        fun bind(model: BodyModel, position: Int) {
            Glide.with(context).load(model.cover).into(ivThumb)
            ivThumb.setOnClickListener {
                onItemClicked.invoke(position, model, data)
            }
        }
    }

}
