/*
 * Gathers string keys, a request code, a default parallax image path, a cache name and a folder
 * name used across the app.
 */
package com.normelia.hd.android.wallpapersmaker.constants

object AppConstants {
    const val KEY_IMG_LIST = "key_img_list"
    const val KEY_POSITION = "key_position"
    const val SELECT_IMAGE_FROM_GALLERY_CODE = 201

    const val DEFAULT = "parallax/6.jpg"

    const val CACHE = "custom_wallpaper"


    const val KEY_CATEGORY_ID = "key_category_id"
    const val KEY_CATEGORY_NAME = "key_category_name"
    const val KEY_FILE_LINK = "key_file_link"

    const val FOLDER_NAME = "Love Wallpapers"

}
