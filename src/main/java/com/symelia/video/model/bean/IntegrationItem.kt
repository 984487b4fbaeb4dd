/*
 * Lets a record of address, price, status and id fields travel through an Android Parcel, as
 * Bundles and Intents require. writeToParcel flattens the fields in declaration order, and
 * CREATOR.createFromParcel reads them back in that same order, so the two lists must change
 * together.
 */
package com.symelia.video.model.bean

import android.os.Parcel
import android.os.Parcelable

data class IntegrationItem(
    val add_time: Long = 0L,
    val c_addr_qu: String = "",
    val c_addr_sheng: String = "",
    val c_addr_shi: String = "",
    val c_area: String = "",
    val c_desc: String = "",
    val c_name: String = "",
    val c_price: String = "",
    val c_thumb: String = "",
    val id: Long = 0L,
    val phone: String? = null,
    val status: Int = 0,
    val uid: Long = 0L,
    val sell_company_warinfo: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<IntegrationItem> {
        /**
         * Non-null String properties are read with !!, so a null at those positions throws; phone
         * and sell_company_warinfo are read without it and may be null.
         */
        override fun createFromParcel(parcel: Parcel): IntegrationItem {
            // Fields are read in the same order writeToParcel writes them
            return IntegrationItem(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()
            )
        }

        /**
         * The framework uses this to build typed arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<IntegrationItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(add_time)
        parcel.writeString(c_addr_qu)
        parcel.writeString(c_addr_sheng)
        parcel.writeString(c_addr_shi)
        parcel.writeString(c_area)
        parcel.writeString(c_desc)
        parcel.writeString(c_name)
        parcel.writeString(c_price)
        parcel.writeString(c_thumb)
        parcel.writeLong(id)
        // writeString accepts null, so a null phone comes back as null after reading.
        parcel.writeString(phone)
        parcel.writeInt(status)
        parcel.writeLong(uid)
        parcel.writeString(sell_company_warinfo)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

}
