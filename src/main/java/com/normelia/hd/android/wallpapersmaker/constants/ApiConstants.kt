/*
 * Holds the API base URL and the relative endpoint paths that ApiInterface's annotations resolve
 * against it.
 */
package com.normelia.hd.android.wallpapersmaker.constants

object ApiConstants {

    const val BASE_URL = "https://api.appmaker.example/api/"

    const val GET_ALL_POST = "posts"

    const val CATEGORY_API = "getFrameHeader"

    const val FRAMES_API = "getFrameBody"

    const val NESTED_API = "getScreenItems"

}
