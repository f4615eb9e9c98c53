/*
 * Callbacks from pager pages; SliderAdapter calls toggleBottomSheet on a tap.
 */
package adapter

import com.normelia.hd.android.wallpapersmaker.model.BodyModel

interface SliderListener {
    fun toggleBottomSheet(imgModel: BodyModel)

    fun applyCurrentImage(list: ArrayList<BodyModel>)
}
