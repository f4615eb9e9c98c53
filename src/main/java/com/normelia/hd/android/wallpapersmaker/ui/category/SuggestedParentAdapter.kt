/*
 * Shows a vertical list of suggested categories, each row holding a title, a "view all" label and
 * a horizontal list of that category's images. setData swaps in a copy of the given list and
 * redraws every row, and each bind builds a new horizontal layout manager and child adapter for
 * its row. Tapping "view all" reports the row's position and model to onItemClicked, while tapping
 * any image opens WallpaperActivity for that row's category. All child lists share one recycled
 * view pool.
 */
package com.normelia.hd.android.wallpapersmaker.ui.category

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normelia.hd.android.wallpapersmaker.R
import com.normelia.hd.android.wallpapersmaker.constants.AppConstants
import com.normelia.hd.android.wallpapersmaker.ui.wallpaper.WallpaperActivity

class SuggestedParentAdapter(
    var context: Context,
    var onItemClicked: ((Int, SuggestedParentModel) -> Unit)
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var data = ArrayList<SuggestedParentModel>()
    /**
     * Shared by every row's child list, so image views that scroll out of one row can be reused by
     * another row's child adapter.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: ArrayList<SuggestedParentModel>) {
        data.clear()
        // Keeps a copy of the caller's list, so the clear above never empties a list passed in.
        data = ArrayList(list)
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Log.e("TAG", "onCreateViewHolder: child")
        val v =
            LayoutInflater.from(context).inflate(R.layout.item_parent_suggested, parent, false)
        return SuggestedParentViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = data[position]
        (holder as SuggestedParentViewHolder).bind(model, position)
    }

    override fun getItemCount(): Int = data.size

    inner class SuggestedParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvSuggestCategory: TextView = itemView.findViewById(R.id.tv_suggest_category)
        var rvSuggestChild: RecyclerView = itemView.findViewById(R.id.rv_suggest_child)
        var tvViewAll: TextView = itemView.findViewById(R.id.tv_suggest_view_all)

        @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
        fun bind(suggestedParentModel: SuggestedParentModel, position: Int) {
            // The listener captures position at bind time, so it reports the index this row had
            // when it was last bound.
            tvViewAll.setOnClickListener {
                onItemClicked.invoke(position, suggestedParentModel)
            }

            val layoutManager = LinearLayoutManager(rvSuggestChild.context, LinearLayoutManager.HORIZONTAL, false)

            // When a row is prefetched, all of its children are laid out ahead of time; a category
            // with 8 images prefetches 8.
            layoutManager.initialPrefetchItemCount = suggestedParentModel.childList.size

            tvSuggestCategory.text = suggestedParentModel.title
            // pos and item are ignored, so every image in a row opens the same screen, carrying
            // only the parent's title and id.
            val child = SuggestedChildAdapter(context, suggestedParentModel.childList) { pos, item ->
                context.startActivity(
                    Intent(context, WallpaperActivity::class.java)
                        .putExtra(AppConstants.KEY_CATEGORY_NAME, suggestedParentModel.title)
                        .putExtra(AppConstants.KEY_CATEGORY_ID, suggestedParentModel.id)
                )
            }
            rvSuggestChild.layoutManager = layoutManager
            rvSuggestChild.adapter = child
            rvSuggestChild.setRecycledViewPool(viewPool)
        }


    }
}
