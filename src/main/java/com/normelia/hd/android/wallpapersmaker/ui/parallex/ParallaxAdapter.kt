/*
 * Shows a mixed list in which NativeAd entries become ad rows and every other entry is drawn as a
 * GLWallpaperPreview of a ParallaxModel. getItemViewType picks the row kind by runtime type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either fills the ad view
 * or initialises the preview with its model. Each preview is started when its row attaches to the
 * window and stopped when it detaches. A tap on a preview reports its position and model to
 * onItemClicked.
 */
package com.normelia.hd.android.wallpapersmaker.ui.parallex

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.normelia.hd.android.wallpapersmaker.R
import com.normelia.hd.android.wallpapersmaker.model.ParallaxModel
import com.normelia.hd.android.wallpapersmaker.newParralax.GLWallpaperPreview
import com.normelia.hd.android.wallpapersmaker.ui.trending.NativeAdViewHolder

class ParallaxAdapter(
    var context: Context,
    var onItemClicked: ((Int, ParallaxModel) -> Unit)
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Refers to the preview of whichever row was bound most recently, because each bind overwrites
     * it.
     */
    var previewSurface: GLWallpaperPreview? = null
    private var data = ArrayList<Any>()
    private val ads = ArrayList<NativeAd>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: ArrayList<Any>?) {
        data.clear()
        data = list!!
        notifyDataSetChanged()

    }

    fun setAds(ads: List<NativeAd>?) {
        this.ads.addAll(ads!!)
    }

    override fun getItemViewType(position: Int): Int {
        // Any entry that is not a NativeAd counts as a normal row, so onBindViewHolder casts every
        // other entry to ParallaxModel.
        return if (data[position] is NativeAd)
            TYPE_AD
        else
            TYPE_NORMAL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_AD) {
            val v = LayoutInflater.from(context).inflate(R.layout.ad_item, parent, false)
            NativeAdViewHolder(v)
        } else {
            val v =
                LayoutInflater.from(context).inflate(R.layout.item_parallax, parent, false)
            ParallaxViewHolder(v)
        }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        // Holders are kept out of the recycled pool, so a row that leaves the screen is discarded
        // and later replaced by a newly inflated one instead of rebinding an old preview.
        holder.setIsRecyclable(false)
        if (type == TYPE_AD) {
            Log.e("TAk", "onBindViewHolder: ad view-----")
            (holder as NativeAdViewHolder).populateNativeAdView(data[position] as NativeAd, holder.adView)
        } else {
            val model = data[position] as ParallaxModel
            (holder as ParallaxViewHolder).bind( model,position)
        }
    }

    override fun getItemCount(): Int = data.size

    inner class ParallaxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var ivThumb: ImageView = itemView.findViewById(R.id.iv_thumb)
        /**
         * This is the same view that bind stores in previewSurface; the attach and detach
         * callbacks use this per-row field instead.
         */
        val preview: GLWallpaperPreview = itemView.findViewById(R.id.wall_prev)

        @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
        fun bind(parallaxModel: ParallaxModel,position:Int) {
            // Errors from init or listener setup are logged and swallowed, so the row stays on
            // screen without a working preview.
            try {
                previewSurface = itemView.findViewById(R.id.wall_prev)

            previewSurface?.init(context,parallaxModel)
                Log.e("TAk", "bindview=--------------: " )
            previewSurface?.setOnClickListener {
                onItemClicked.invoke(position, parallaxModel)
            }
        }catch (e:Exception){
            Log.e("Tak", "bindException:-- ", e)
        }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // A shown row's preview follows the gravity sensor; ad rows have no preview.
        (holder as? ParallaxViewHolder)?.preview?.start()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Stops the detached row's own preview.
        (holder as? ParallaxViewHolder)?.preview?.stop()
        Log.e("TAkk", "onViewDetachedFromWindow: ")
    }

    /**
     * These are the view types returned by getItemViewType: TYPE_AD inflates ad_item and any other
     * value inflates item_parallax.
     */
    companion object{
        private const val TYPE_AD = 0
        private const val TYPE_NORMAL = 1
    }

}
