package databinding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.normelia.hd.android.wallpapersmaker.R

/**
 * Views of layout set_wallpaper, with its bottom sheet's binding.
 */
class SetWallpaperBinding private constructor(val root: View) {
    val pager: ViewPager2 = root.findViewById(R.id.pager)
    val actionButton1: View = root.findViewById(R.id.action_button1)
    val actionButton2: View = root.findViewById(R.id.action_button2)
    val sheetBinding = LayoutBottomSheetBinding(root.findViewById(R.id.bottom_sheet_root))

    /**
     * No view of set_wallpaper is bound to the activity: the activity sets its listeners itself.
     */
    fun setActivity(activity: Activity) {
    }

    /**
     * Applies the variables set so far to the views.
     */
    fun executePendingBindings() {
        sheetBinding.executePendingBindings()
    }

    companion object {
        fun inflate(inflater: LayoutInflater) =
            SetWallpaperBinding(inflater.inflate(R.layout.set_wallpaper, null, false))
    }
}
