/*
 * Wraps ApiInterface so callers pass only a category id or an option string. Each public suspend
 * call builds a fresh multipart form body and forwards it to the matching endpoint, returning the
 * Response untouched. Paging fields are fixed at index 0 and limit 100, so every request asks for
 * the first 100 items only.
 */
package com.normelia.hd.android.wallpapersmaker.api

import com.normelia.hd.android.wallpapersmaker.model.BodyModel
import com.normelia.hd.android.wallpapersmaker.model.CategoryModel
import com.normelia.hd.android.wallpapersmaker.ui.category.NestedModelData
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

class ApiRepository(private val apiInterface: ApiInterface) {

    /**
     * The id is sent as its decimal text, so 7 becomes "7"; "access" is always "20".
     */
    private fun requestWallpaper(catid:Int): RequestBody {
        return MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("cat_id", "$catid")
            .addFormDataPart("access", "20")
            .addFormDataPart("index", "0")
            .addFormDataPart("limit", "100")
            .build()
    }

    suspend fun getWallpaper( catid:Int
    ): Response<ArrayList<BodyModel>> {
        return apiInterface.getWallpaper(
            requestWallpaper(catid)
        )
    }



    /**
     * The option is passed through unchanged, while trending and common are always sent as "1".
     */
    private fun requestWallpaperCategory( option : String
    ): RequestBody {
        return MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("trending", "1")
            .addFormDataPart("common", "1")
            .addFormDataPart("app", "20")
            .addFormDataPart("index", "0")
            .addFormDataPart("limit", "100")
            .addFormDataPart("option",option)
            .build()
    }

    suspend fun getWallpaperCategory( option: String
    ): Response<List<CategoryModel>> {
        return apiInterface.getWallpaperCategory(
            requestWallpaperCategory(option)
        )
    }


    /**
     * Unlike the other body builders this one is public; it asks for the "feature" screen with
     * header rows included.
     */
    fun requestHomeCategories(): RequestBody {
        return MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("screen", "feature")
            .addFormDataPart("index", "0")
            .addFormDataPart("limit", "100")
            .addFormDataPart("header", "1")
            .build()
    }
    suspend fun suggestedWallpaper(
    ): Response<NestedModelData> {
        return apiInterface.suggestedWallpaper(
            requestHomeCategories()
        )
    }



    /**
     * The address is absolute, so BASE_URL plays no part in this call.
     */
    suspend fun getSponsoredApps(
    ): Response<String> {
        return apiInterface.getSponsoredApps(
            "https://appmaker.example/appmaker/api/user_api/44"
        )
    }

}
