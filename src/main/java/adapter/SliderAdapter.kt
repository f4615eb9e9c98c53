/*
 * Feeds a pager from a list of BodyModel: onCreateViewHolder inflates one page per holder,
 * onBindViewHolder hands the item at that position to the holder, and the holder loads the cover
 * with Glide and routes taps to the shared SliderListener. New lists come in through ListAdapter's
 * submitList and are compared with DIFF.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.normelia.hd.android.wallpapersmaker.R
import com.normelia.hd.android.wallpapersmaker.model.BodyModel

/**
 * The wallpaper pager's pages: each shows a model's cover, and a tap on it goes to the listener.
 */
class SliderAdapter(private val context: Context, private val listener: SliderListener) :
    ListAdapter<BodyModel, SliderAdapter.SliderViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder =
        SliderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper_pager, parent, false))

    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class SliderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivSlider: ImageView = itemView.findViewById(R.id.iv_file)

        fun bind(model: BodyModel) {
            Glide.with(context).load(model.cover).into(ivSlider)
            // Set again on each bind, so a recycled page reports its new model.
            ivSlider.setOnClickListener { listener.toggleBottomSheet(model) }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<BodyModel>() {
            // Identity, not equality: an equal model in a new object counts as a removal plus an
            // insertion.
            override fun areItemsTheSame(oldItem: BodyModel, newItem: BodyModel) = oldItem === newItem

            override fun areContentsTheSame(oldItem: BodyModel, newItem: BodyModel) = oldItem == newItem
        }
    }
}
