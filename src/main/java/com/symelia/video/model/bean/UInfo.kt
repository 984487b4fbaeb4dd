/*
 * Carries an avatar URL and a nickname as a Parcelable, writing both strings to a Parcel and
 * reading them back in the same order.
 */
package com.symelia.video.model.bean

import android.os.Parcel
import android.os.Parcelable

data class UInfo(
    val avatar_url: String = "",
    val nickname: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar_url)
        parcel.writeString(nickname)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UInfo> {
        override fun createFromParcel(parcel: Parcel): UInfo {
            // Reads follow the write order, so the first string becomes avatar_url; a null string
            // in the parcel throws a NullPointerException.
            return UInfo(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UInfo?> {
            return arrayOfNulls(size)
        }
    }
}
