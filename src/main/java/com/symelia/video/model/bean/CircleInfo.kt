/*
 * Carries a circle's description, tese, thumb and uid through a Parcel, writing the four strings
 * and reading them back in that order.
 */
package com.symelia.video.model.bean

import android.os.Parcel
import android.os.Parcelable

data class CircleInfo(
    val description: String? = null,
    val tese: String? = null,
    val thumb: String? = null,
    val uid: String = "",
):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must match createFromParcel, or values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(tese)
        parcel.writeString(thumb)
        parcel.writeString(uid)
    }

    companion object CREATOR : Parcelable.Creator<CircleInfo> {
        /**
         * uid is always written non-null, so its read is asserted with !!.
         */
        override fun createFromParcel(parcel: Parcel): CircleInfo {
            return CircleInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CircleInfo?> {
            return arrayOfNulls(size)
        }
    }
}
