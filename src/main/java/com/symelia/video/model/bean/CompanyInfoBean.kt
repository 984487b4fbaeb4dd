package com.symelia.video.model.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A company shown on the home map; lat and lng are decimal strings, uid is the owner's user id.
 */
@Parcelize
data class CompanyInfoBean(
    val uid: String = "",
    val name: String = "",
    val address: String = "",
    val lat: String = "0",
    val lng: String = "0"
) : Parcelable
