/*
 * Looks up the bottom sheet's content, loading view and four buttons from a given root, and keeps
 * one flag for the fourth button.
 */
package databinding

import android.view.View
import com.normelia.hd.android.wallpapersmaker.R

/**
 * Views of layout layout_bottom_sheet; sheetButton4 shows only where isApi24 is set.
 */
class LayoutBottomSheetBinding(val bottomSheetRoot: View) {
    val clSheetContent: View = bottomSheetRoot.findViewById(R.id.cl_sheet_content)
    val loadingitemSheet: View = bottomSheetRoot.findViewById(R.id.loadingitem_sheet)
    val sheetButton1: View = bottomSheetRoot.findViewById(R.id.sheet_button1)
    val sheetButton2: View = bottomSheetRoot.findViewById(R.id.sheet_button2)
    val sheetButton3: View = bottomSheetRoot.findViewById(R.id.sheet_button3)
    val sheetButton4: View = bottomSheetRoot.findViewById(R.id.sheet_button4)
    /**
     * Until executePendingBindings runs, sheetButton4 keeps the visibility set in the layout.
     */
    private var isApi24 = false

    fun setIsApi24(isApi24: Boolean) {
        this.isApi24 = isApi24
        // Applies at once, so callers need no separate executePendingBindings.
        executePendingBindings()
    }

    fun executePendingBindings() {
        sheetButton4.visibility = if (isApi24) View.VISIBLE else View.GONE
    }
}
