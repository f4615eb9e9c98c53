/*
 * Shows the parallax wallpapers from the activity-scoped ParallaxViewModel in a three-column grid
 * and hands a tapped one to the live wallpaper service. A tap serialises the model to JSON with
 * Gson and saves it in the shared preferences held by AppPreference. If the current wallpaper
 * already belongs to this app it is cleared, and then the system live wallpaper picker opens
 * preselected on MyWallpaperService. Data reaches the adapter through a collector started in
 * onViewCreated, which replaces the adapter's list on every emission.
 */
package app.parallax

import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.normelia.hd.android.wallpapersmaker.R
import com.normelia.hd.android.wallpapersmaker.constants.ParallaxConstant
import com.normelia.hd.android.wallpapersmaker.databinding.FragmentParallaxBinding
import com.normelia.hd.android.wallpapersmaker.newParralax.MyWallpaperService
import com.zipoapps.premiumhelper.e_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.normelia.hd.android.wallpapersmaker.utils.AppPreference

class ParallaxFragment : BaseFragment() {

    private lateinit var parallaxAdapter: ParallaxAdapter
    /**
     * Scoped to the activity, so the same model list outlives this fragment's view being
     * recreated.
     */
    private val viewModel by activityViewModels<ParallaxViewModel>()
    private lateinit var binding: FragmentParallaxBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentParallaxBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.recyclerView.setHasFixedSize(true)
        val layoutManager = GridLayoutManager(requireActivity(), 3)
        binding.recyclerView.layoutManager = layoutManager
        val context = requireContext()
        // All of the adapter's lateinit fields are set here, before it is attached at the end of
        // this method, because getItemCount would throw on an unset models list.
        parallaxAdapter = ParallaxAdapter().apply {
            this.context = context
            // The tapped model is stored as a JSON string, so its fields must stay serialisable by
            // Gson.
            onItemClick = { _, model ->
                val context = requireContext()
                val modelJson = Gson().toJson(model)
                // Store the selected model for the wallpaper service
                try {
                    // If opening the store fails as well, nothing is saved, but the wallpaper
                    // picker is still launched below.
                    if (AppPreference.preferences == null) {
                        try {
                            // Opens the store only if nothing else has initialised it.
                            AppPreference.preferences = context.getSharedPreferences(AppPreference.SESSION_NAME, Context.MODE_PRIVATE)
                        } catch (e: Exception) {
                            Log.e("AppPreference", "initPreference: $e")
                        }
                    }
                    val preferences = AppPreference.preferences
                    if (preferences != null) {
                        val editor = preferences.edit()
                        try {
                            // The remove and the put go through one editor, so apply commits the
                            // new JSON as a single edit. Any failure to save is only logged.
                            editor.remove(ParallaxConstant.KEY_PARALLAX_MODEL)
                        } catch (e: Exception) {
                            Log.e("AppPreference", "saveValue: $e")
                        }
                        editor.putString(ParallaxConstant.KEY_PARALLAX_MODEL, modelJson)
                        editor.apply()
                    }
                } catch (e: Exception) {
                    Log.e("AppPreference", "saveValue: $e")
                }
                // Only this app's own live wallpaper is reset, so the picker binds the service
                // anew; any other wallpaper stays until the user sets this one.
                val ownWallpaper = WallpaperManager.getInstance(context).wallpaperInfo?.packageName == context.packageName
                if (ownWallpaper) CoroutineScope(Dispatchers.IO).launch {
                    // This clear runs on an IO coroutine that nothing awaits, so it can still be
                    // running when the picker opens.
                    WallpaperManager.getInstance(requireContext()).clear()
                }
                val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(context, MyWallpaperService::class.java)
                )
                try {
                    e_2.a().g()
                    // Devices without a live wallpaper picker throw ActivityNotFoundException
                    // here, and the user gets a long toast instead.
                    requireActivity().startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, getString(R.string.live_wallpaper_not_supported), Toast.LENGTH_LONG).show()
                }
            }
            models = arrayListOf()
        }

        // Collection runs only while the lifecycle is at least STARTED, and collectLatest drops an
        // unfinished update when a newer list arrives.
        lifecycleScope.launchWhenStarted {
            viewModel.parallaxModels.collectLatest { list ->
                parallaxAdapter.models.clear()
                // A fresh copy is assigned, so later changes to the emitted list don't reach the
                // adapter. notifyDataSetChanged then rebinds every row.
                parallaxAdapter.models = ArrayList(list)
                parallaxAdapter.notifyDataSetChanged()
            }
        }

        binding.recyclerView.adapter = parallaxAdapter
    }
}
