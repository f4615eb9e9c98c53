/*
 * Bundles a list index and a WallpaperType with a BodyModel so the set can cross Android component
 * boundaries as one Parcelable.
 */
package com.normelia.hd.android.wallpapersmaker.model

import wallpaper.WallpaperType
import android.os.Parcel
import android.os.Parcelable

open class ModelWallpaperBody(
    val index: Int,
    val bodyModel: BodyModel,
    val type: WallpaperType
) :
    Parcelable {
    companion object CREATOR : Parcelable.Creator<ModelWallpaperBody> {
        override fun createFromParcel(parcel: Parcel): ModelWallpaperBody {
            return ModelWallpaperBody(parcel)
        }

        override fun newArray(size: Int): Array<ModelWallpaperBody?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the index, then all BodyModel fields in place, then the enum name. valueOf throws if
     * that name is unknown.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(), BodyModel.createFromParcel(parcel), WallpaperType.valueOf(parcel.readString()!!)){
    }

    constructor(index: Int, type: WallpaperType): this(index, BodyModel(), type)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
        // Writing the BodyModel into the same parcel keeps its fields between index and type,
        // matching the read order.
        bodyModel.writeToParcel(parcel, flags)
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int {
        return 0
    }
}
