/*
 * Main screen: a tabbed ViewPager whose pages come from ViewPagerAdapter.
 */
package com.normelia.hd.android.wallpapersmaker.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.normelia.hd.android.wallpapersmaker.R
import com.normelia.hd.android.wallpapersmaker.adapter.ViewPagerAdapter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager)
        // TabLayout builds one tab per page from the pager's adapter, taking titles from its page
        // titles, so the adapter is set first.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(viewPager)
    }
}
