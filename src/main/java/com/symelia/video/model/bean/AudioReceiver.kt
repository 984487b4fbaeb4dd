/*
 * Parcelable holder for an audio receiver's numeric user id.
 */
package com.symelia.video.model.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AudioReceiver(val uid: Long) : Parcelable
