/*
 * Supplies the fragments and tab titles for a pager of two or three pages: trending, category and,
 * when the device reports a gravity sensor, parallax. The sensor service is fetched once at
 * construction, and the page count is checked against it each time the pager asks. Titles and
 * fragments share one position order, so adding or moving a page means changing getItem and
 * getPageTitle together.
 */
package com.normelia.hd.android.wallpapersmaker.adapter

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.normelia.hd.android.wallpapersmaker.MyApplication
import com.normelia.hd.android.wallpapersmaker.ui.category.CategoryFragment
import com.normelia.hd.android.wallpapersmaker.ui.parallex.ParallaxFragment
import com.normelia.hd.android.wallpapersmaker.ui.trending.TrendingFragment

class ViewPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    private var sensorManager: SensorManager? = null

    init {

        // MyApplication.context must be set before this adapter is built, because a null result
        // makes the non-null cast to SensorManager throw.
        sensorManager = MyApplication.context?.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    }

    // The parallax tab is only offered on devices with a gravity sensor
    override fun getCount(): Int {
        if (sensorManager!!.getDefaultSensor(Sensor.TYPE_GRAVITY) != null) {
            return 3
        }
        return 2
    }

    /**
     * Positions outside 0..2 fall back to a new TrendingFragment, and each call builds a fresh
     * fragment instance.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {

                TrendingFragment()
            }
            1 -> {

                CategoryFragment()
            }
            2 -> {
                ParallaxFragment()
            }
            else -> TrendingFragment()
        }
    }

    /**
     * Positions beyond the three known pages defer to the superclass title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when(position){
            0 -> {"Trending"}
            1 ->{"Category"}
            2 -> {"Parallax"}
            else -> {
                super.getPageTitle(position)
            }
        }

    }
}
