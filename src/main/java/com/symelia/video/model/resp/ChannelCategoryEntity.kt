/*
 * Parcelable category record holding scalar fields plus a list of ChildCourse entries. Every
 * constructor parameter has a default, so it can also be built with no arguments.
 */
package com.symelia.video.model.resp

import android.os.Parcel
import android.os.Parcelable

data class ChannelCategoryEntity(
    val child: List<ChildCourse> = emptyList(),
    val data_sum: Int = 0,
    val id: Long = 0,
    val max_pub: Int = 0,
    val name: String = "",
    val order_num: Int = 0,
    val p_id: Long = 0,
    val type: Int = 0
) : Parcelable {
    /**
     * Fields are read in exactly the order writeToParcel writes them; any mismatch shifts every
     * later value.
     */
    constructor(parcel: Parcel) : this(
        // element count followed by the elements, without per-element null markers
        List(parcel.readInt()) { ChildCourse.CREATOR.createFromParcel(parcel) as ChildCourse },
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size goes first so the reader's List(parcel.readInt()) knows how many children
        // follow. For example, two children give the int 2 and then two ChildCourse bodies.
        parcel.writeInt(child.size)
        child.forEach {
            // Children are written inline with no null marker, so ChildCourse must read back
            // exactly what it writes here.
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(data_sum)
        parcel.writeLong(id)
        parcel.writeInt(max_pub)
        parcel.writeString(name)
        parcel.writeInt(order_num)
        parcel.writeLong(p_id)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChannelCategoryEntity> {
        override fun createFromParcel(parcel: Parcel): ChannelCategoryEntity {
            return ChannelCategoryEntity(parcel)
        }

        override fun newArray(size: Int): Array<ChannelCategoryEntity?> {
            return arrayOfNulls(size)
        }
    }


}
