/*
 * Hand-written Parcelable for a single phone string. writeToParcel and the Parcel constructor must
 * write and read the fields in the same order.
 */
package com.symelia.video.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The class's head man; phone is shown as the contact on the class share page.
 */
data class GroupInfo(
    val phone: String = ""
) : Parcelable {
    /**
     * A null read from the parcel becomes the empty string, the same as the default value.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds the static CREATOR field it needs when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<GroupInfo> {
        override fun createFromParcel(parcel: Parcel): GroupInfo {
            return GroupInfo(parcel)
        }

        override fun newArray(size: Int): Array<GroupInfo?> {
            return arrayOfNulls(size)
        }
    }
}
