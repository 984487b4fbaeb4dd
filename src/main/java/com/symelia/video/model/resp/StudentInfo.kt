package com.symelia.video.model.resp

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A class member; the default instance (id 0) is the "add" entry appended by appendAddItem.
 */
@Parcelize
data class StudentInfo(
    val id: Long = 0L,
    val student_name: String = "",
    val avatar_url: String = "",
    var isChecked: Boolean = false
) : Parcelable
