/*
 * Bundles circle, company, group and user info into a Parcelable so it can be written to a Parcel
 * and rebuilt from it. writeToParcel and the parcel constructor must handle the same fields in the
 * same order, with each nullable one behind an int flag.
 */
package com.symelia.video.model.bean

import android.os.Parcel
import android.os.Parcelable

data class ClassShareInfoBean(
    val circleInfo: CircleInfo = CircleInfo(),
    val company_info: CompanyInfo? = null,
    val group_info: GroupInfo? = null,
    val uInfo: UInfo = UInfo()
) : Parcelable {
    // Nullable members are preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        CircleInfo.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) CompanyInfo.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) GroupInfo.CREATOR.createFromParcel(parcel) else null,
        UInfo.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the constructor's reads: circle, company flag and data, group
        // flag and data, then user; any mismatch misreads every later field.
        circleInfo.writeToParcel(parcel, 0)
        if (company_info != null) {
            // Flag 1 tells the reader CompanyInfo data follows; 0 means nothing follows and the
            // field is rebuilt as null.
            parcel.writeInt(1)
            company_info.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (group_info != null) {
            parcel.writeInt(1)
            group_info.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        uInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up CREATOR to rebuild instances; newArray returns an array of null slots.
     */
    companion object CREATOR : Parcelable.Creator<ClassShareInfoBean> {
        override fun createFromParcel(parcel: Parcel): ClassShareInfoBean {
            return ClassShareInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<ClassShareInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
