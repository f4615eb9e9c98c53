/*
 * Holds the parallax list from fragment_parallax, looked up once when inflate builds the binding.
 */
package com.normelia.hd.android.wallpapersmaker.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.normelia.hd.android.wallpapersmaker.R

/**
 * Views of layout fragment_parallax; recyclerView is the same list as rvParallax.
 */
class FragmentParallaxBinding private constructor(val root: View) {
    val rvParallax: RecyclerView = root.findViewById(R.id.rv_parallax)
    val recyclerView: RecyclerView get() = rvParallax

    companion object {
        /**
         * With attachToParent true and a parent given, LayoutInflater returns the parent, which
         * then becomes root.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentParallaxBinding(inflater.inflate(R.layout.fragment_parallax, parent, attachToParent))
    }
}
