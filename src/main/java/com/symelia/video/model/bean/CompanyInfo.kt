/*
 * Parcelable holder of a phone string plus two nullable strings, written and read as three strings
 * in one fixed order.
 */
package com.symelia.video.model.bean

import android.os.Parcel
import android.os.Parcelable

data class CompanyInfo(
    val phone: String = "",
    val jieshao: String? = null,
    val address: String? = null
): Parcelable{
    /**
     * phone is non-null, so its read asserts with !!; a null there would throw, while jieshao and
     * address accept null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must mirror the constructor's reads: phone, jieshao, then address.
        parcel.writeString(phone)
        parcel.writeString(jieshao)
        parcel.writeString(address)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompanyInfo> {
        override fun createFromParcel(parcel: Parcel): CompanyInfo {
            return CompanyInfo(parcel)
        }

        override fun newArray(size: Int): Array<CompanyInfo?> {
            return arrayOfNulls(size)
        }
    }
}
