/*
 * Smooths fixed-width vectors by blending each input with the previous output, which becomes the
 * next state.
 */
package com.normelia.hd.android.wallpapersmaker.newParralax.sensor_filter

class LowPassFilter(private val width: Int) {

    var last = DoubleArray(width)
        set(last) {
            // clone the last state
            field = last.clone()
        }
    var factor = 0.0

    fun filter(input: DoubleArray): DoubleArray {
        val output = DoubleArray(width)
        for (i in 0 until width) {
            // With factor 0.25, input 4 and last 0, the output is 1.
            output[i] = input[i] * factor + last[i] * (1 - factor)
        }
        last = output.clone()
        return output
    }

}
