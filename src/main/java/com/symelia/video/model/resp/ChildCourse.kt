/*
 * Holds a course node with its list of ChildKnowledge entries and makes it Parcelable by hand.
 * writeToParcel writes the list size, then each entry's fields, then the course's own scalar
 * fields. The Parcel constructor, reached through CREATOR, must read them back in exactly that
 * order.
 */
package com.symelia.video.model.resp

import android.os.Parcel
import android.os.Parcelable

data class ChildCourse(
    val child: List<ChildKnowledge> = emptyList(),
    val data_sum: Int = 0,
    val id: Long = 0,
    val max_pub: Int = 0,
    val name: String = "",
    val order_num: Int = 0,
    val p_id: Long = 0,
    val type: Int = 0
) : Parcelable {
    constructor(source: Parcel) : this(
        // Count followed by the entries, without per-entry null markers
        ArrayList<ChildKnowledge>().apply {
            // Reads as many entries as writeToParcel counted, each parsed in place from the shared
            // parcel position.
            repeat(source.readInt()) { add(ChildKnowledge.CREATOR.createFromParcel(source)) }
        },
        source.readInt(),
        source.readLong(),
        source.readInt(),
        source.readString()!!,
        source.readInt(),
        source.readLong(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The size goes first so the reader knows how many entries follow; for example, two
        // entries write 2, then two blocks of seven fields.
        writeInt(child.size)
        for (knowledge in child) {
            knowledge.writeToParcel(this, 0)
        }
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
        val CREATOR: Parcelable.Creator<ChildCourse> = object : Parcelable.Creator<ChildCourse> {
            override fun createFromParcel(source: Parcel): ChildCourse = ChildCourse(source)
            override fun newArray(size: Int): Array<ChildCourse?> = arrayOfNulls(size)
        }
    }
}
