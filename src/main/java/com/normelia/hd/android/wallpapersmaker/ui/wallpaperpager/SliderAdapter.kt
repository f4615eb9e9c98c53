/*
 * Shows full-size wallpaper pages in a RecyclerView from a list whose elements must be BodyModel,
 * loading each cover with Glide. Every bind also reports the bound item to the BodyData listener.
 * Taps on the image report the position and the item through onItemClicked.
 */
package com.normelia.hd.android.wallpapersmaker.ui.wallpaperpager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.normelia.hd.android.wallpapersmaker.R
import com.normelia.hd.android.wallpapersmaker.model.BodyModel

class SliderAdapter(
    private val context: Context,
    private var list: ArrayList<*>,
    var bodyData: BodyData,
    var onItemClicked: (pos: Int, item: BodyModel) -> Unit
) :
    RecyclerView.Adapter<SliderAdapter.SliderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_wallpaper_pager, parent, false)
        return SliderViewHolder(view)
    }


    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        holder.bind(list[position] as BodyModel, position)
        // Fires each time a holder is bound, so one position can be reported again when its view
        // is rebound, not only when it first appears.
        bodyData.onGetBodyData(list[position] as BodyModel, position)
    }

    override fun getItemCount(): Int {
        return list.size
    }


    inner class SliderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivSlider: ImageView = itemView.findViewById(R.id.iv_file)
        fun bind(pagerModel: BodyModel, pos: Int) {
            Glide.with(context)
                .load(pagerModel.cover)
                .into(ivSlider)


            ivSlider.setOnClickListener {
                onItemClicked.invoke(pos, pagerModel)
            }
        }

    }

    interface BodyData {
        fun onGetBodyData(bodyModel: BodyModel, position: Int)
    }
}
