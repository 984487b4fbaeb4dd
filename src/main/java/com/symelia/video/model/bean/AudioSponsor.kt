package com.symelia.video.model.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @function 发起者的信息
 */
@Parcelize
data class AudioSponsor(val name: String, val uid: Long) : Parcelable
