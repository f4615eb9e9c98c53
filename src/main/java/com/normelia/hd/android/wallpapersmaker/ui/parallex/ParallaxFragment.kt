/*
 * Shows a three-column grid of parallax wallpaper entries and, when one is tapped, stores it and
 * opens the system live-wallpaper picker with this app's wallpaper service preselected. The view
 * model is scoped to the hosting activity, so other fragments of that activity share it.
 * onViewCreated builds the grid, starts collecting the local list, and attaches the adapter. A tap
 * saves the chosen model, may reset the current wallpaper, and hands the picker intent to the ad
 * helper.
 */
package com.normelia.hd.android.wallpapersmaker.ui.parallex

import android.app.WallpaperManager
import android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
import android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normelia.hd.android.wallpapersmaker.constants.ParallaxConstant
import com.normelia.hd.android.wallpapersmaker.databinding.FragmentParallaxBinding
import com.normelia.hd.android.wallpapersmaker.model.ParallaxModel
import com.normelia.hd.android.wallpapersmaker.newParralax.MyWallpaperService
import com.normelia.hd.android.wallpapersmaker.utils.AdUtils
import com.normelia.hd.android.wallpapersmaker.utils.AppPreference
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint(Fragment::class)
class ParallaxFragment : Hilt_ParallaxFragment() {
    /**
     * activityViewModels ties this instance to the hosting activity, so it outlives the recreation
     * of this fragment.
     */
    private val parallaxViewModel: ParallaxViewModel by activityViewModels()
    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentParallaxBinding
    lateinit var parallaxAdapter: ParallaxAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentParallaxBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setParallaxAdapter()
    }

    private fun setParallaxAdapter() {
        // Tells the RecyclerView that adapter changes never change its own size, which lets it
        // skip a relayout of itself.
        binding.rvParallax.setHasFixedSize(true)
        binding.rvParallax.layoutManager =
            GridLayoutManager(requireActivity(), 3, RecyclerView.VERTICAL, false)
        parallaxAdapter = ParallaxAdapter(
            requireContext(),
            { position, parallaxDatum ->
                setLiveWallPaper(requireContext(), parallaxDatum)
            }
        )
        // Runs on the fragment's lifecycle rather than the view's, and suspends the collection
        // whenever the fragment drops below STARTED.
        lifecycleScope.launchWhenStarted {
            // collectLatest cancels handling of a previous list once a newer one is emitted, so
            // each emission replaces the adapter's data.
            parallaxViewModel.getParallaxLocal().collectLatest {
                parallaxAdapter.setData(it as ArrayList<Any>)
            }
        }
        binding.rvParallax.adapter = parallaxAdapter

    }

    override fun onResume() {
        super.onResume()
        // Sets the ad helper's live-wallpaper flag on every resume, including each return from the
        // picker.
        AdUtils.setLiveWallpaperActive(true)
    }

    private fun setLiveWallPaper(context: Context, model: ParallaxModel) {
        // Stored before the picker opens, so the chosen model is already saved when the wallpaper
        // service is bound.
        AppPreference.saveModel(
            context,
            ParallaxConstant.KEY_PARALLAX_MODEL,
            model
        )
        // Only while this app's live wallpaper is the current one, clear() resets it to the system
        // default before the picker opens, so that the picker binds the service anew with the saved
        // model; any other wallpaper stays until the user sets this one. It runs only above API 16.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN &&
            WallpaperManager.getInstance(context).wallpaperInfo?.packageName == context.packageName) {
            WallpaperManager.getInstance(context)
                .clear()
        }
        // The extra names MyWallpaperService in this package as the wallpaper the picker should
        // show.
        val intent = Intent(ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(
            EXTRA_LIVE_WALLPAPER_COMPONENT,
            ComponentName(
                context,
                MyWallpaperService::class.java
            )
        )
        try {
            // The ad helper receives the intent instead of it being started here; the catch only
            // covers an ActivityNotFoundException thrown during this call, such as when no picker
            // handles the action.
            AdUtils.showInterstitialAd(requireActivity(), intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "Not found live wallpaper", Toast.LENGTH_LONG)
                .show()
        }
    }
}
