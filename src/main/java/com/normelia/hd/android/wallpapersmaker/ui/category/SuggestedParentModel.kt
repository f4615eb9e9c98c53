/*
 * Holds one suggested category as Gson reads it: an id, a title and the images listed under
 * "imagelist".
 */
package com.normelia.hd.android.wallpapersmaker.ui.category

import com.google.gson.annotations.SerializedName
import com.normelia.hd.android.wallpapersmaker.model.BodyModel

data class SuggestedParentModel(
    @SerializedName("id")
    var id: Int? = -1,
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("imagelist")
    var childList: ArrayList<BodyModel> = arrayListOf()
        )
