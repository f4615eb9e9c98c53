/*
 * Looks up fragment_category's content, both lists, progress bar and offline text once, when
 * inflate builds the binding; callers then use the fields directly.
 */
package com.normelia.hd.android.wallpapersmaker.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.normelia.hd.android.wallpapersmaker.R

/**
 * Views of layout fragment_category.
 */
class FragmentCategoryBinding private constructor(val root: View) {
    val clContent: View = root.findViewById(R.id.cl_content)
    val rvBrowseCategory: RecyclerView = root.findViewById(R.id.rv_browse_category)
    val rvSuggested: RecyclerView = root.findViewById(R.id.rv_suggested)
    val loadingitem: ProgressBar = root.findViewById(R.id.loadingitem)
    val tvNoConnection: TextView = root.findViewById(R.id.tv_no_connection)

    companion object {
        // With attachToParent true and a parent given, LayoutInflater returns the parent, so root
        // is then the parent view.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentCategoryBinding(inflater.inflate(R.layout.fragment_category, parent, attachToParent))
    }
}
