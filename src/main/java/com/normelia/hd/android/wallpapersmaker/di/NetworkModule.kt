/*
 * Hilt module that builds, once for the app component, the Retrofit ApiInterface on
 * ApiConstants.BASE_URL and the ApiRepository wrapping it; provideApiRepository takes the
 * interface, so Hilt builds that first.
 */
package com.normelia.hd.android.wallpapersmaker.di

import com.normelia.hd.android.wallpapersmaker.api.ApiInterface
import com.normelia.hd.android.wallpapersmaker.api.ApiRepository
import com.normelia.hd.android.wallpapersmaker.constants.ApiConstants
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * System property naming another server (e.g. http://127.0.0.1:8080/). When set, every request,
     * absolute URLs included, keeps its path and goes to that server; a device has it unset.
     */
    const val API_SERVER_PROPERTY = "wallpapers.api.server"

    @Provides
    @Singleton
    fun provideApiInterface(): ApiInterface {
        // Read once, at the first injection; toHttpUrl throws IllegalArgumentException on a value
        // that is not an http or https URL.
        val server = System.getProperty(API_SERVER_PROPERTY)?.toHttpUrl()
        val client = OkHttpClient.Builder()
        if (server != null) {
            // Only scheme, host and port are replaced, so path and query stay; with no port in the
            // property, HttpUrl uses the scheme's default, 80 for http.
            client.addInterceptor { chain ->
                val url = chain.request().url.newBuilder()
                    .scheme(server.scheme).host(server.host).port(server.port).build()
                chain.proceed(chain.request().newBuilder().url(url).build())
            }
        }
        // Retrofit asks converter factories in order, so String and primitive bodies go to scalars
        // and other types to Gson.
        return Retrofit.Builder()
            .baseUrl(ApiConstants.BASE_URL)
            .client(client.build())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiInterface::class.java)
    }

    @Provides
    @Singleton
    fun provideApiRepository(apiInterface: ApiInterface): ApiRepository = ApiRepository(apiInterface)
}
