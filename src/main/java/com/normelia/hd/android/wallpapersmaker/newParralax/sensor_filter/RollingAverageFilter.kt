/*
 * Keeps a ring buffer of the last size samples and a per-column running total, which add updates
 * by swapping the oldest sample out and getAverage divides by size.
 */
package com.normelia.hd.android.wallpapersmaker.newParralax.sensor_filter

class RollingAverageFilter(
    private val width : Int,
    private val size: Int
) {

    private val total = FloatArray(width)
    private val samples = Array(size){ FloatArray(width){0f}}
    private var index : Int

    init {
        index = 0
        for(i in 0 until size) {
            for (j in 0 until width) {
                samples[i][j] = 0f
            }
        }
    }

    fun add(x: FloatArray){
        for (i in 0 until  width){
            total[i] -= samples[index][i]
        }

        // replace
        samples[index] = x.clone()

        for (i in 0 until  width){
            total[i] += samples[index][i]
        }

        index++
        if (index == size){
            index = 0
        }
    }

    fun getAverage(): FloatArray{
        val average = FloatArray(width)

        for (i in 0 until width){
            // Unfilled slots count as zeros: with size 3 and one sample of 6, the average is 2.
            average[i] = total[i] / size
        }

        return average
    }
}
