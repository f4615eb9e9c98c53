/*
 * Loads wallpaper categories and suggested wallpapers once when the ViewModel is created, and a
 * category's wallpapers whenever wallpaperApi is called, exposing each result through LiveData.
 * Every loader follows the same path: it raises its progress flag on the calling thread, calls the
 * repository on Dispatchers.IO, switches to Main to update the flags, and then publishes the body
 * with postValue. noConnection is shared by all three loaders, so the last one to finish decides
 * its value. pbLoading is shared by suggestedApi and wallpaperApi, so whichever finishes first
 * clears it.
 */
package com.normelia.hd.android.wallpapersmaker.ui.category

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.normelia.hd.android.wallpapersmaker.api.ApiRepository
import com.normelia.hd.android.wallpapersmaker.model.BodyModel
import com.normelia.hd.android.wallpapersmaker.model.CategoryModel
import java.net.UnknownHostException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class CategoryViewModel @Inject constructor(
    val apiRepository: ApiRepository
) : ViewModel() {

    private var _browseCategory = MutableLiveData<ArrayList<CategoryModel>>()
    private var _browseCategoryLocal = ArrayList<CategoryModel>()

    /**
     * Typed as Any so wallpaperApi can fill it with the response items. Each call replaces the
     * whole list rather than appending to it.
     */
    private var _wallpaper = MutableLiveData<ArrayList<Any>>()
    private var _wallpaperLocal = ArrayList<BodyModel>()

    /**
     * Receives the suggested-wallpaper response body as posted, without copying it into a new
     * list.
     */
    var nestedModelData = MutableLiveData<NestedModelData>()

    val pbLoading   = MutableLiveData(false)
    val pbLoadingCategory   = MutableLiveData(false)
    /**
     * Only an UnknownHostException sets this to true. Any later successful response from any
     * loader sets it back to false.
     */
    val noConnection   = MutableLiveData(false)

    val browseCategory: LiveData<ArrayList<CategoryModel>>
        get() = _browseCategory

    val wallpaper: LiveData<ArrayList<Any>>
        get() = _wallpaper


    /**
     * Both requests run in parallel, once per ViewModel instance. They run in viewModelScope, so
     * they are cancelled when the ViewModel is cleared.
     */
    init {
        wallpaperCategoryApi()
        suggestedApi()
    }

    private fun wallpaperCategoryApi() {
        // This uses setValue, which LiveData allows only on the main thread, so this method and
        // wallpaperApi must be called from Main.
        pbLoadingCategory.value = true
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                try {
                    val apiResponse = apiRepository.getWallpaperCategory("single")
                    // A non-successful response ends loading and returns early, leaving the
                    // other flags as they were.
                    if (!apiResponse.isSuccessful) {
                        Log.e("TAk", "getWallpaperCategory: failed ${apiResponse.body()}")
                        withContext(Dispatchers.Main) { pbLoadingCategory.value = false }
                        return@withContext
                    }
                    // The flags are updated on Main before the data is posted below, so observers
                    // see loading end before the list arrives.
                    withContext(Dispatchers.Main){
                        noConnection.value = false
                        pbLoadingCategory.value   = false
                    }
                    val data = apiResponse.body()
                    if (data != null) {
                        // A null body leaves the previous category list unchanged. Otherwise the
                        // list is copied into a new ArrayList before it is posted.
                        _browseCategory.postValue(ArrayList(data))
                        Log.e("Tak", "getWallpaperCategory: ${data.size}")
                    }
                }
                catch (e: UnknownHostException){
                    withContext(Dispatchers.Main){
                        noConnection.value = true
                        pbLoadingCategory.value   = false
                    }
                }
                catch (e: Exception) {
                    withContext(Dispatchers.Main){
                        pbLoadingCategory.value   = false
                        Log.e("TAk", "getWallpaperCategory: $e")
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun suggestedApi() {
        pbLoading.value = true
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                try {
                    val apiResponse = apiRepository.suggestedWallpaper()
                    if (!apiResponse.isSuccessful) {
                        Log.e("TAk", "suggestedApi: failed ${apiResponse.body()}")
                        withContext(Dispatchers.Main) { pbLoading.value = false }
                        return@withContext
                    }
                    withContext(Dispatchers.Main){
                        noConnection.value = false
                        pbLoading.value   = false
                    }
                    val data = apiResponse.body()

                    if (data != null) {
                        nestedModelData.postValue(data)
                    }
                }
                catch (e: UnknownHostException){
                    withContext(Dispatchers.Main){
                        noConnection.value = true
                        pbLoading.value   = false
                    }
                }
                catch (e: Exception) {
                    withContext(Dispatchers.Main){
                        pbLoading.value   = false
                        Log.e("TAk", "suggestedApi: $e")
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Each call starts a new coroutine and does not cancel earlier ones. If calls overlap, say for
     * catId 3 and then 5, whichever response returns last is the one left in wallpaper.
     */
    fun wallpaperApi(catId: Int) {
        pbLoading.value = true
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                try {
                    // The list is created fresh on each call, so wallpaper always holds only the
                    // latest category's items.
                    val list = ArrayList<Any>()
                    val apiResponse = apiRepository.getWallpaper(catId)
                    if (!apiResponse.isSuccessful) {
                        Log.e("TAk", "getEffects: faild ${apiResponse.message()}")
                        withContext(Dispatchers.Main) { pbLoading.value = false }
                        return@withContext
                    }
                    withContext(Dispatchers.Main){
                        noConnection.value = false
                        pbLoading.value   = false
                    }
                    val data = apiResponse.body()
                    if (data != null) {
                        list.addAll(data)
                        _wallpaper.postValue(list)
                    }
                }
                catch (e: UnknownHostException){
                    withContext(Dispatchers.Main){
                        noConnection.value = true
                        pbLoading.value   = false
                    }
                }
                catch (e: Exception) {
                    // The error is logged on the IO thread, and only the flag update is switched
                    // to Main.
                    Log.e("TAk", "getEffects: $e")
                    withContext(Dispatchers.Main) { pbLoading.value = false }
                    e.printStackTrace()
                }
            }
        }
    }
}
