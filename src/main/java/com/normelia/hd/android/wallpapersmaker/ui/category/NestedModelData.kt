/*
 * Holds the suggested groups that Gson reads from a JSON "data" array.
 */
package com.normelia.hd.android.wallpapersmaker.ui.category

import com.google.gson.annotations.SerializedName

data class NestedModelData(
    @SerializedName("data")
    var mData:ArrayList<SuggestedParentModel> = arrayListOf()
)
