/*
 * Shows a list of ListItem entries in a RecyclerView, inflating the parallax item layout for
 * entries of type ItemType.Item and a placeholder layout for all others. The owner must set
 * models, context and onItemClick before the list is attached; item views are data-bound to their
 * ParallaxModel and report taps through onItemClick.
 */
package app.parallax

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.normelia.hd.android.wallpapersmaker.R
import com.normelia.hd.android.wallpapersmaker.model.ParallaxModel
import crash.CrashReporter
import databinding.AdapterParallaxItemBinding
import items.ItemType
import items.ListItem

class ParallaxAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var models: ArrayList<ListItem>
    lateinit var context: Context

    lateinit var onItemClick: (position: Int, model: ParallaxModel) -> Unit

    /**
     * Returns 1 for Item entries and 2 otherwise, and onCreateViewHolder tells the layouts apart
     * by exactly these two codes.
     */
    override fun getItemViewType(position: Int): Int {
        return if (models[position].type == ItemType.Item) {
            1
        } else {
            2
        }
    }

    override fun getItemCount() = models.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            ParallaxViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_parallax_item, viewGroup, false))
        } else {
            PlaceholderViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_parallax_item_placeholder, viewGroup, false))
        }
    }

    override fun onBindViewHolder(itemViewHolder: RecyclerView.ViewHolder, i: Int) {
        if (itemViewHolder is ParallaxViewHolder) {
            // Keeping the holder out of the recycling pool ties each bound view to the model and
            // listener set here.
            itemViewHolder.setIsRecyclable(false)
            // Precondition: every Item-type entry carries a ParallaxModel as its data.
            val model = models[i].data as ParallaxModel
            // A failed bind goes to CrashReporter instead of crashing, and the view is left
            // without a click listener from this bind.
            try {
                val holder = itemViewHolder.itemView
                val binding = AdapterParallaxItemBinding.bind(holder)
                binding.setModel(model)
                holder.setOnClickListener { onItemClick(i, model) }
            } catch (e: Exception) {
                CrashReporter.getInstance().recordException(e)
            }

        }
    }

    inner class ParallaxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
