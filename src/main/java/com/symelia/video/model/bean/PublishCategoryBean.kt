/*
 * Holds a chosen category path of up to three levels, plus hardship and an optional grade, and
 * passes it between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must handle the fields in the same order. Each nullable field is written as an int flag, 1 if
 * present and 0 if null, followed by the value only when the flag is 1. hardship is never null, so
 * it is written without a flag.
 */
package com.symelia.video.model.bean

import android.os.Parcel
import android.os.Parcelable

data class PublishCategoryBean(var first_category: CategoryPickerBean? = null,
                               var second_category: CategoryPickerBean? = null,
                               var third_category: CategoryPickerBean? = null,
                               var hardship: Int = 1,
                               var grade: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When second_category is null, only a 0 is written for it, so the reader must check the
        // flag before reading a Parcelable.
        first_category?.let {
            parcel.writeInt(1)
            parcel.writeParcelable(it, 0)
        } ?: parcel.writeInt(0)
        second_category?.let {
            parcel.writeInt(1)
            parcel.writeParcelable(it, 0)
        } ?: parcel.writeInt(0)
        third_category?.let {
            parcel.writeInt(1)
            parcel.writeParcelable(it, 0)
        } ?: parcel.writeInt(0)
        // hardship is written bare, with no flag, and defaults to 1.
        parcel.writeInt(hardship)
        grade?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PublishCategoryBean> {
        override fun createFromParcel(parcel: Parcel): PublishCategoryBean {
            // The arguments are read in the order they were written, and each flag read decides
            // whether a value follows. Reordering any write or read here shifts every later field.
            return PublishCategoryBean(
                if (parcel.readInt() != 0) parcel.readParcelable<CategoryPickerBean>(CategoryPickerBean::class.java.classLoader) else null,
                if (parcel.readInt() != 0) parcel.readParcelable<CategoryPickerBean>(CategoryPickerBean::class.java.classLoader) else null,
                if (parcel.readInt() != 0) parcel.readParcelable<CategoryPickerBean>(CategoryPickerBean::class.java.classLoader) else null,
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<PublishCategoryBean?> {
            return arrayOfNulls(size)
        }
    }
}
