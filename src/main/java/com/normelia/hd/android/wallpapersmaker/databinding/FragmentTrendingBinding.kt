/*
 * Holds fragment_trending's list and progress bar, looked up once when inflate builds the binding;
 * the private constructor leaves inflate as the only way in.
 */
package com.normelia.hd.android.wallpapersmaker.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.normelia.hd.android.wallpapersmaker.R

/**
 * Views of layout fragment_trending.
 */
class FragmentTrendingBinding private constructor(val root: View) {
    val rvTrending: RecyclerView = root.findViewById(R.id.rv_trending)
    val loadingitem: ProgressBar = root.findViewById(R.id.loadingitem)

    companion object {
        // attachToParent true with a parent makes root the parent view that LayoutInflater
        // returns.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentTrendingBinding(inflater.inflate(R.layout.fragment_trending, parent, attachToParent))
    }
}
