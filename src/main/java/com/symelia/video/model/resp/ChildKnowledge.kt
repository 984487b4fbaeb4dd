/*
 * Holds one knowledge node and makes it Parcelable by hand. writeToParcel and the Parcel
 * constructor use the same seven-field order, which ChildCourse relies on when it writes these
 * entries inline inside its own parcel.
 */
package com.symelia.video.model.resp

import android.os.Parcel
import android.os.Parcelable

data class ChildKnowledge(
    val data_sum: Int = 0,
    val id: Long = 0,
    val max_pub: Int = 0,
    val name: String = "",
    val order_num: Int = 0,
    val p_id: Long = 0,
    val type: Int = 0
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readLong(),
        source.readInt(),
        source.readString()!!,
        source.readInt(),
        source.readLong(),
        source.readInt()
    )

    override fun describeContents() = 0

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * later read shifts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(data_sum)
        writeLong(id)
        writeInt(max_pub)
        writeString(name)
        writeInt(order_num)
        writeLong(p_id)
        writeInt(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChildKnowledge> = object : Parcelable.Creator<ChildKnowledge> {
            override fun createFromParcel(source: Parcel): ChildKnowledge = ChildKnowledge(source)
            override fun newArray(size: Int): Array<ChildKnowledge?> = arrayOfNulls(size)
        }
    }
}
