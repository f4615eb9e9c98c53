/*
 * Wraps an already inflated item view and fills it from a ParallaxModel.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.normelia.hd.android.wallpapersmaker.R
import com.normelia.hd.android.wallpapersmaker.model.ParallaxModel

/**
 * Views of layout adapter_parallax_item: the model's thumbnail and name.
 */
class AdapterParallaxItemBinding private constructor(val root: View) {
    val thumbnail: ImageView = root.findViewById(R.id.iv_parallax_thumbnail)
    val name: TextView = root.findViewById(R.id.tv_parallax_name)

    fun setModel(model: ParallaxModel) {
        name.text = model.name
        // Glide.with(root) ties the load to the view; a new load into the same ImageView cancels
        // the earlier one, so a rebound row shows no stale thumbnail.
        Glide.with(root).load(model.thumbnail).into(thumbnail)
    }

    companion object {
        fun bind(view: View) = AdapterParallaxItemBinding(view)
    }
}
