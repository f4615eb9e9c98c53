/*
 * Shows the BodyModel items of one suggested group as cover images in a RecyclerView, loading each
 * cover with Glide. The list comes in through the constructor and can be swapped with setData.
 * Each tap calls onItemClicked with the row position and its model.
 */
package com.normelia.hd.android.wallpapersmaker.ui.category

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.normelia.hd.android.wallpapersmaker.R
import com.normelia.hd.android.wallpapersmaker.model.BodyModel

class SuggestedChildAdapter(
    var context: Context, private var data: ArrayList<BodyModel>,
    var onItemClicked: ((Int, BodyModel) -> Unit)
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Swaps the list reference and redraws every row through notifyDataSetChanged, without working
     * out which items changed.
     */
    fun setData(list: ArrayList<BodyModel>) {
        this.data = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SuggestedChildViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_child_suggested,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates SuggestedChildViewHolder.
        val model = data[position]
        (holder as SuggestedChildViewHolder).bind(model, position)

    }

    override fun getItemCount(): Int = data.size

    inner class SuggestedChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivSuggestChild: ImageView = itemView.findViewById(R.id.iv_suggested)
        fun bind(suggestedChildModel: BodyModel, position: Int) {
            //Using Glide
            Log.e("TAG", "bind: child", )
            Glide.with(context).load(suggestedChildModel.cover)
                .into(ivSuggestChild)
            // Set again on every bind, so a recycled view reports its current row; position is the
            // value captured when the row was bound.
            ivSuggestChild.setOnClickListener {
                onItemClicked.invoke(position, suggestedChildModel)
            }
        }
    }

}
