/*
 * Bundles a StudentInfo and a ClassInfo into one Parcelable so both can travel together. The class
 * writes them in a fixed order and its CREATOR rebuilds them in that same order.
 */
package com.symelia.video.model.resp

import android.os.Parcel
import android.os.Parcelable

data class AudioCallWrapper(val student: StudentInfo, val circle: ClassInfo) : Parcelable {
    /**
     * Reads must follow writeToParcel's order, student then circle; the non-null assertion throws
     * if either entry comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<StudentInfo>(StudentInfo::class.java.classLoader)!!,
        parcel.readParcelable<ClassInfo>(ClassInfo::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nested object is written with its class name, so reading it back needs that class's
        // loader.
        parcel.writeParcelable(student, 0)
        parcel.writeParcelable(circle, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioCallWrapper> {
        override fun createFromParcel(parcel: Parcel): AudioCallWrapper {
            return AudioCallWrapper(parcel)
        }

        override fun newArray(size: Int): Array<AudioCallWrapper?> {
            return arrayOfNulls(size)
        }
    }


}
