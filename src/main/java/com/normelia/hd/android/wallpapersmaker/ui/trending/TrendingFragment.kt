/*
 * Shows trending wallpapers in a three-column grid, fed by a view model shared with the hosting
 * activity. onCreateView inflates the binding. onViewCreated then ties the loading indicator to
 * the view model's loading flag and builds the grid. Tapping a wallpaper puts its position, file
 * link and the whole image list into an intent for SetWallpaperActivity, which is handed to
 * AdUtils.showInterstitialAd.
 */
package com.normelia.hd.android.wallpapersmaker.ui.trending

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normelia.hd.android.wallpapersmaker.constants.AppConstants
import com.normelia.hd.android.wallpapersmaker.databinding.FragmentTrendingBinding
import com.normelia.hd.android.wallpapersmaker.ui.setwallpaper.SetWallpaperActivity
import com.normelia.hd.android.wallpapersmaker.ui.wallpaper.WallpaperAdapter
import com.normelia.hd.android.wallpapersmaker.utils.AdUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class TrendingFragment : Hilt_TrendingFragment() {
    private lateinit var trendingAdapter : WallpaperAdapter
    private lateinit var binding : FragmentTrendingBinding
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and its
     * loaded data.
     */
    private val trendingViewModel by activityViewModels<TrendingViewModel>()
    /**
     * One bundle is reused for every tap, and each tap overwrites its image-list entry.
     */
    val bundle = Bundle()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTrendingBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Observing with viewLifecycleOwner stops updates once this fragment's view is destroyed.
        trendingViewModel.pbLoading.observe(viewLifecycleOwner){
            binding.loadingitem.visibility = if(it) View.VISIBLE else View.GONE
        }

        setTrendingAdapter()

    }

    private fun setTrendingAdapter() {
        binding.rvTrending.apply {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(requireActivity(),3, RecyclerView.VERTICAL,false)
            trendingAdapter = WallpaperAdapter(requireContext()){pos,item,images ->
                bundle.putSerializable(AppConstants.KEY_IMG_LIST,images)
                val intent = Intent(requireContext(), SetWallpaperActivity::class.java)
                    .putExtra(AppConstants.KEY_POSITION,pos)
                    .putExtra(AppConstants.KEY_FILE_LINK,item.file)
                    .putExtras(bundle)
                AdUtils.showInterstitialAd(requireActivity(),intent)
            }
        }

        // The adapter is assigned before this observer is registered, so emissions always find it
        // set; null lists are ignored.
        trendingViewModel.trending.observe(viewLifecycleOwner){
            it?.let { trendingAdapter.setData(it as ArrayList<Any>) }
        }
        binding.rvTrending.adapter = trendingAdapter
    }
}
