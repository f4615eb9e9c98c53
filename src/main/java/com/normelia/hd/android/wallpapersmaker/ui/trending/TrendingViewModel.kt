/*
 * Supplies the trending wallpaper list as LiveData: nine bundled asset images are published at
 * once, then a network request publishes the same nine followed by the fetched items. The
 * pbLoading and noConnection flags track the request's progress and network failure.
 */
package com.normelia.hd.android.wallpapersmaker.ui.trending

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.normelia.hd.android.wallpapersmaker.api.ApiRepository
import com.normelia.hd.android.wallpapersmaker.model.BodyModel
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.UnknownHostException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class TrendingViewModel @Inject constructor(private  val apiRepository: ApiRepository) : ViewModel() {
    var _trending = MutableLiveData<List<Any>>()
    val trending : LiveData<List<Any>> = _trending

    val pbLoading= MutableLiveData(false)
    val noConnection = MutableLiveData(false)

    /**
     * Shared buffer that addLocalData clears and refills in place, so every caller gets this same
     * instance back.
     */
    var _trendingLocal: ArrayList<BodyModel> = arrayListOf<BodyModel>()

    init {

        // The local images are posted first so the screen has content before the network call
        // finishes.
        getTrendingWallpaper()
        trendingApi()
    }

    private fun addLocalData(): ArrayList<BodyModel>{
        _trendingLocal.clear()
        // The inclusive range yields wall1 through wall9.
        for(i in 1..9){
            val url = "file:///android_asset/trending/wall$i.webp"

            _trendingLocal.add(
                BodyModel(

                    cover = url,
                    file = url
                )
            )
        }

        return _trendingLocal
    }

    private fun trendingApi() {
        // Set here on the main thread; later updates from the IO block switch back to Main because
        // setting value requires it.
        pbLoading.value = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                var list = ArrayList<BodyModel>()
                try {
                    val response = apiRepository.getWallpaper(344)
                    // Added after the request returns, so the list starts with the nine assets
                    // followed by the response body.
                    list.addAll(addLocalData())
                    if (response.isSuccessful) {
                        withContext(Dispatchers.Main) {
                            noConnection.value = false
                            pbLoading.value = false


                        }
                        // A null body leaves trending unchanged, although the loading flag was
                        // already cleared above.
                        response.body()?.let {
                            list.addAll(it)
                            _trending.postValue(list)

                        }

                    } else {
                        Log.e("TAk", "getTrending: faild " + response.message())
                        withContext(Dispatchers.Main) { pbLoading.value = false }

                    }
                }
                catch (e:UnknownHostException){
                    withContext(Dispatchers.Main) {
                        noConnection.value = true
                        pbLoading.value = false
                    }
                }

                catch (e: Exception) {
                    Log.e("TAk", "getTrending: " + e)
                    withContext(Dispatchers.Main) { pbLoading.value = false }

                    e.printStackTrace()
                }


            }
        }

    }

    /**
     * Resets trending to the nine local images only.
     */
    fun getTrendingWallpaper(){

        addLocalData()
        _trending.postValue(_trendingLocal)
    }
}
