/*
 * Holds one wallpaper item's data as Gson maps it from JSON keys such as cat_id or tag_img, and
 * lets it travel between Android components as a Parcelable or a Serializable. writeToParcel and
 * the Parcel constructor must read and write the same fields in the same order. Each nullable Int
 * goes into the parcel as a presence flag followed by the value. The companion object serves as
 * the Parcel creator and also builds copies with swapped asset strings.
 */
package com.normelia.hd.android.wallpapersmaker.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so BodyModel() gives an empty model with -1 ids and empty
 * strings, which ModelWallpaperBody uses when no data is passed.
 */
data class BodyModel(
    @SerializedName("cat_id") val categoryId: Int? = -1,
    @SerializedName("cover") val cover: String? = "",
   @SerializedName("editor") private val editor: String? = "",
  @SerializedName("event") private  val event: String?="" ,
    @SerializedName("file")  val file: String?="",
    @SerializedName("gif_file") private  val gifFile: String? = "",
   @SerializedName("id") val identifier: Int? = -1,
   @SerializedName("img_picker") private  val imgPicker: String?="",
  @SerializedName("mask1") private  val mask1: String?="",
    @SerializedName("mask2") private  val mask2: String? = "",
   @SerializedName("maskcount") private  val maskCount: Int? = -1,
   @SerializedName("orientation")  private val orientation: String? = "",
    @SerializedName("state")  private val state: String? = "",
    @SerializedName("tag_img")  val tagImg: String? = "",
   @SerializedName("tag_title")  val tagTitle: String? = "",
  @SerializedName("title")  private   val title: String? = "",
   @SerializedName("variant")  private   val variant: String? = ""
): Parcelable, Serializable {

    companion object CREATOR : Parcelable.Creator<BodyModel> {

        /**
         * Keeps every field of from except cover, file and tagImg, which take the given values.
         * The arguments are positional, so they must follow the constructor's parameter order
         * exactly.
         */
        fun copyWithAssets(from: BodyModel, cover: String?, file: String?,tagImg: String?): BodyModel {
            return BodyModel(from.categoryId, cover, from.editor, from.event, file, from.gifFile, from.identifier, from.imgPicker, from.mask1, from.mask2, from.maskCount, from.orientation, from.state, tagImg, from.tagTitle, from.title, from.variant)
        }

        override fun createFromParcel(parcel: Parcel): BodyModel {
            return BodyModel(parcel)
        }

        override fun newArray(size: Int): Array<BodyModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them. For each nullable Int the first readInt
     * is the flag: 0 yields null, otherwise the next int is the value. Arguments are evaluated
     * left to right, so reordering parameters breaks every later field.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag lets the reader tell null from a real value, for example categoryId 7 writes 1
        // then 7, while null writes only 0.
        if (categoryId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(categoryId)
        }
        parcel.writeString(cover)
        parcel.writeString(editor)
        parcel.writeString(event)
        parcel.writeString(file)
        parcel.writeString(gifFile)
        if (identifier == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(identifier)
        }
        parcel.writeString(imgPicker)
        parcel.writeString(mask1)
        parcel.writeString(mask2)
        if (maskCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maskCount)
        }
        parcel.writeString(orientation)
        parcel.writeString(state)
        parcel.writeString(tagImg)
        parcel.writeString(tagTitle)
        parcel.writeString(title)
        parcel.writeString(variant)
    }

    /**
     * 0 marks that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Labels each value with its JSON key.
    override fun toString(): String {
        // Includes the private fields that the generated data-class toString would show under
        // their Kotlin names.
        return "BodyModel(cat_id=$categoryId, cover=$cover, editor=$editor, event=$event, file=$file, gif_file=$gifFile, id=$identifier, img_picker=$imgPicker, mask1=$mask1, mask2=$mask2, maskcount=$maskCount, orientation=$orientation, state=$state, tag_img=$tagImg, tag_title=$tagTitle, title=$title, variant=$variant)"
    }


}
