/*
 * Contract for pager adapters that expose a card view per position and a base elevation.
 */
package com.normelia.hd.android.wallpapersmaker.ui.wallpaperpager

import androidx.cardview.widget.CardView

interface CardAdapter {
    fun getCount(): Int
    fun getCardViewAt(position: Int): CardView?
    val baseElevation: Float

    companion object {
        const val MAX_ELEVATION_FACTOR = 8
    }
}
