package app.category

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.normelia.hd.android.wallpapersmaker.model.BodyModel
import com.normelia.hd.android.wallpapersmaker.model.CategoryModel
import com.normelia.hd.android.wallpapersmaker.repository.ApiRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Log2
import java.net.UnknownHostException

/**
 * Loads the category list and the suggested groups as soon as it is created, and loads a page of
 * wallpapers when asked. Each result is published through LiveData, and all the loaders share the
 * loading and network-error flags.
 */
class CategoryViewModel(
    context: Context,
    private val apiRepository: ApiRepository
) : ViewModel() {

    /**
     * Stays null until a category request succeeds. A failed request leaves it unchanged and is
     * only logged.
     */
    private val categoryList = MutableLiveData<ArrayList<CategoryModel>?>()
    val categoryLiveData: LiveData<ArrayList<CategoryModel>?>
        get() = categoryList

    private val wallpaperList = MutableLiveData<List<BodyModel>?>()
    val wallpaperLiveData: LiveData<List<BodyModel>?>
        get() = wallpaperList

    /**
     * suggestedApi fills this with one entry per category in the suggested response. No public
     * getter exposes it here.
     */
    private val suggestedList = MutableLiveData<List<SuggestedWallpaper?>?>()
    /**
     * Both suggestedApi and wallpaperApi write this flag, so whichever one finishes first clears
     * it.
     */
    val suggestedLoading = MutableLiveData<Boolean?>(false)
    val wallpaperCategoryLoading = MutableLiveData<Boolean?>(false)
    /**
     * Set to true only when a suggested request fails with UnknownHostException or wallpaperApi
     * catches one. Each reply that gets through resets it to false.
     */
    val networkError = MutableLiveData<Boolean?>(false)

    /**
     * Both requests start at construction and run at the same time in viewModelScope, so they are
     * cancelled when the ViewModel is cleared.
     */
    init {
        wallpaperCategoryApi()
        suggestedApi()
    }

    private fun wallpaperCategoryApi() {
        // Runs on Main so the flags can be set through value. Only the repository call moves to
        // IO.
        viewModelScope.launch(Dispatchers.Main) {
            wallpaperCategoryLoading.value = true
            try {
                val wallpaperCategory =
                    withContext(Dispatchers.IO) { apiRepository.getWallpaperCategory() }

                // Already on Main here. The flags are reset before the Result is checked, so a
                // failed Result still clears networkError.
                withContext(Dispatchers.Main) {
                    networkError.value = false
                    wallpaperCategoryLoading.value = false
                }
                wallpaperCategory.getOrNull()?.let {
                    // The cast only works if the repository returns an ArrayList. Any other List
                    // type throws ClassCastException, which the catch below logs.
                    categoryList.postValue(it as ArrayList<CategoryModel>)
                } ?: run {
                    wallpaperCategoryLoading.value = false
                    Log2.log("getWallpaperCategory: " + wallpaperCategory.exceptionOrNull())
                }
            } catch (e: Exception) {
                wallpaperCategoryLoading.value = false
                Log2.log("getWallpaperCategory: $e")
            }
        }
    }

    private fun suggestedApi() {
        viewModelScope.launch(Dispatchers.Main) {
            suggestedLoading.value = true
            try {
                val response =
                    withContext(Dispatchers.IO) { apiRepository.getSuggested() }

                // These are reset before the response is examined. fold turns a failure into null
                // and raises networkError again only for UnknownHostException. Other failures are
                // dropped without a log line.
                networkError.value = false
                suggestedLoading.value = false
                val fetch = response?.fold({
                    it
                }, { e: Throwable? ->
                    if (e is UnknownHostException) {
                        networkError.value = true
                    }
                    null
                })
                fetch?.let {
                    // postValue may be called from any thread, so switching to IO only moves the
                    // mapping off Main.
                    withContext(Dispatchers.IO) {
                        suggestedList.postValue(
                            it.categories.map {
                                // A category whose id is null throws here. The catch below logs
                                // it, and no list is posted.
                                SuggestedWallpaper(
                                    it.id!!,
                                    SuggestedCategory(
                                        it.id,
                                        it.name,
                                        it.bodies
                                    )
                                )
                            }
                        )
                    }
                }
            } catch (e: Exception) {
                suggestedLoading.value = false
                Log2.log("suggestedApi: $e")
            }
        }
    }

    /**
     * Each call replaces wallpaperLiveData with the items of the given page; it does not append to
     * the earlier pages.
     */
    fun wallpaperApi(page: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val response =
                        apiRepository.getEffects(
                            page,
                        )
                    // A failed Result returns early without touching the flags, so networkError
                    // keeps its previous value.
                    if (response.isFailure) {
                        Log2.log("getEffects: faild ${response.exceptionOrNull()}")
                        return@withContext
                    } else {
                        withContext(Dispatchers.Main) {
                            networkError.value = false
                            suggestedLoading.value = false
                        }
                    }
                    response.getOrNull()?.let {
                        wallpaperList.postValue(it)
                    }
                } catch (e: UnknownHostException) {
                    withContext(Dispatchers.Main) {
                        networkError.value = true
                        suggestedLoading.value = false
                    }
                } catch (e: Exception) {
                    Log2.log("getEffects: ${e.localizedMessage}")
                }
            }
        }
    }
}
