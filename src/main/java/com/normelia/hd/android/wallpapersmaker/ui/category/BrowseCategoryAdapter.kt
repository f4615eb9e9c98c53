/*
 * Shows a list of categories in a RecyclerView, each row holding a cover image loaded with Glide
 * and a title. setData replaces the whole list and redraws every row, and tapping a row's image
 * passes its position and model to onItemClicked.
 */
package com.normelia.hd.android.wallpapersmaker.ui.category

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.normelia.hd.android.wallpapersmaker.R
import com.normelia.hd.android.wallpapersmaker.model.CategoryModel

class BrowseCategoryAdapter(
    var context: Context,
    var onItemClicked: (Int, CategoryModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: ArrayList<CategoryModel> = ArrayList()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: ArrayList<CategoryModel>) {
        // The adapter keeps a copy of the given list, so clearing here never empties a list passed
        // in.
        data.clear()
        data = ArrayList(list)
        // Redraws every row, since no per-item difference is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BrowseCategoryViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_browse_category,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val browseCategoryModel = data[position]
        (holder as BrowseCategoryViewHolder).bind(browseCategoryModel, position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Inner so that bind can use the adapter's context and onItemClicked.
     */
    inner class BrowseCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivBrowseCategory: ImageView = itemView.findViewById(R.id.iv_browse_category)
        var tvBrowseCategory: TextView = itemView.findViewById(R.id.tv_browse_category)

        fun bind(browseCategoryModel: CategoryModel, position: Int) {
            // Glide ties the load to context's lifecycle and replaces any earlier load into this
            // recycled image view.
            Glide.with(context).load(browseCategoryModel.cover).into(ivBrowseCategory)
            // The listener keeps the position from bind time and is set on the image view only,
            // not on the title.
            ivBrowseCategory.setOnClickListener {
                onItemClicked(position, browseCategoryModel)
            }
            tvBrowseCategory.text = browseCategoryModel.title
        }
    }
}
