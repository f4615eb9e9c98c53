/*
 * Shows two wallpaper category lists, a horizontal browse row and a vertical list of suggested
 * groups, both filled from a CategoryViewModel that the fragment shares with its host activity.
 * onCreateView inflates the binding. onViewCreated then builds each RecyclerView with its adapter
 * and LiveData observer, and finally subscribes to the loading and connection flags. Tapping an
 * item in either list builds an Intent for WallpaperActivity with the item's title and id, and
 * passes it with the activity to AdUtils.showInterstitialAd. Every observer is tied to the view
 * lifecycle, so observers stop when the view is destroyed.
 */
package com.normelia.hd.android.wallpapersmaker.ui.category

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normelia.hd.android.wallpapersmaker.constants.AppConstants
import com.normelia.hd.android.wallpapersmaker.databinding.FragmentCategoryBinding
import com.normelia.hd.android.wallpapersmaker.ui.wallpaper.WallpaperActivity
import com.normelia.hd.android.wallpapersmaker.utils.AdUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class CategoryFragment : Hilt_CategoryFragment() {
    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance and
     * the data it already holds.
     */
    private val categoryViewModel: CategoryViewModel by activityViewModels()

    private lateinit var suggestedParentAdapter: SuggestedParentAdapter
    private lateinit var browseCategoryAdapter: BrowseCategoryAdapter
    /**
     * Assigned in onCreateView; because it is lateinit, any read before then throws.
     */
    lateinit var binding: FragmentCategoryBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each setup method assigns its lateinit adapter before it registers the observer that
        // calls setData on that adapter.
        setBrowseCategoryAdapter()
        setSuggestedAdapter()
        subscribeLiveData()
    }

    private fun subscribeLiveData() {
        // Both loading flags drive the same indicator, so whichever flag emitted last decides it;
        // a false from one hides it even while the other is still true.
        categoryViewModel.pbLoading.observe(viewLifecycleOwner){
            binding.loadingitem.visibility = if(it) View.VISIBLE else View.GONE
        }
        categoryViewModel.pbLoadingCategory.observe(viewLifecycleOwner){
            binding.loadingitem.visibility = if(it) View.VISIBLE else View.GONE
        }
        categoryViewModel.noConnection.observe(viewLifecycleOwner){
            binding.tvNoConnection.visibility = if(it) View.VISIBLE else View.GONE
            // Content is only ever hidden here; a false value hides the message but leaves
            // clContent's visibility unchanged.
            if (it) binding.clContent.visibility = View.GONE
        }
    }


    private fun setBrowseCategoryAdapter() {
        // Tells RecyclerView that its own size does not depend on adapter contents, so data
        // changes do not force a re-measure of the list itself.
        binding.rvBrowseCategory.setHasFixedSize(true)

        binding.rvBrowseCategory.layoutManager= LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        // The lambda ignores position; only the item's title and id go into the Intent as extras.
        browseCategoryAdapter = BrowseCategoryAdapter(requireContext()) { position, browseCategoryItem ->
            val intent = Intent(requireContext(), WallpaperActivity::class.java)
                .putExtra(
                    AppConstants.KEY_CATEGORY_NAME,
                    browseCategoryItem.title
                )
                .putExtra(AppConstants.KEY_CATEGORY_ID, browseCategoryItem.id)

            AdUtils.showInterstitialAd(requireActivity(), intent)
        }

        categoryViewModel.browseCategory.observe(viewLifecycleOwner) { browseCategoryData ->
            if (browseCategoryData != null)
                browseCategoryAdapter.setData(browseCategoryData)
        }
        binding.rvBrowseCategory.adapter = browseCategoryAdapter
    }

    private fun setSuggestedAdapter() {
        // One list instance, captured by the observer below, is reused for every emission and
        // passed to setData each time.
        val category = ArrayList<SuggestedParentModel>()
        binding.rvSuggested.layoutManager= LinearLayoutManager(requireContext())
        suggestedParentAdapter = SuggestedParentAdapter(requireContext()) { position, wallpaperItem ->
            val intent = Intent(requireContext(), WallpaperActivity::class.java)
                .putExtra(AppConstants.KEY_CATEGORY_NAME, wallpaperItem.title)
                .putExtra(AppConstants.KEY_CATEGORY_ID, wallpaperItem.id)

            AdUtils.showInterstitialAd(requireActivity(), intent)
        }

        categoryViewModel.nestedModelData.observe(viewLifecycleOwner) {
            if (it != null) {
                // Each emission replaces the rows. Each element is copied into a new
                // SuggestedParentModel with id, title and childList.
                category.clear()
                it.mData.forEach { model ->
                    category.add(
                        SuggestedParentModel(
                            model.id,
                            model.title,
                          model.childList
                            )
                    )
                }
                suggestedParentAdapter.setData(category)
            }
        }
        binding.rvSuggested.adapter = suggestedParentAdapter
    }
}
