/*
 * Holds one category entry with a default for every field, so a partly filled category still has
 * no null values; @Keep stops shrinking from removing or renaming it.
 */
package com.normelia.hd.android.wallpapersmaker.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CategoryModel(
    val access: String = "",
    val actionbar: String = "",
    val cover: String = "",
    val event: String = "",
    val id: Int = -1,
    val key: String = "",
    val orientation: String = "",
    val parent: String = "",
    val state: String = "",
    val tag_img: String = "",
    val tag_title: String = "",
    val title: String = ""
) : Serializable
