/*
 * Declares the Retrofit endpoints the app calls, each as a suspend function returning the raw
 * Response so callers inspect status and body themselves. Three POST calls send a prebuilt request
 * body and parse the reply into category, wallpaper or nested screen models; the GET call takes a
 * whole URL and returns the body as plain text.
 */
package com.normelia.hd.android.wallpapersmaker.api

import com.normelia.hd.android.wallpapersmaker.constants.ApiConstants.CATEGORY_API
import com.normelia.hd.android.wallpapersmaker.constants.ApiConstants.FRAMES_API
import com.normelia.hd.android.wallpapersmaker.constants.ApiConstants.NESTED_API
import com.normelia.hd.android.wallpapersmaker.model.BodyModel
import com.normelia.hd.android.wallpapersmaker.model.CategoryModel
import com.normelia.hd.android.wallpapersmaker.ui.category.NestedModelData
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiInterface {

    @POST(CATEGORY_API)
    suspend fun getWallpaperCategory(
        @Body file: RequestBody?
    ): Response<List<CategoryModel>>


    @GET
    @Headers("content-type:  text/html; charset=UTF-8")
    suspend fun getSponsoredApps(@Url url:String): Response<String>

    @POST(FRAMES_API)
    suspend fun getWallpaper(
        @Body file: RequestBody?
    ): Response<ArrayList<BodyModel>>

    @POST(NESTED_API)
    @Headers("Accept: application/json")
    suspend fun suggestedWallpaper(
        @Body file: RequestBody?
    ): Response<NestedModelData>

}
