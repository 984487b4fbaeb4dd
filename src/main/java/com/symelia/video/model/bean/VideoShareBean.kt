/*
 * Bundles a video's id, URL, title, author and collected state, and passes them through a Parcel
 * one field at a time; createFromParcel must read in the exact order that writeToParcel writes.
 */
package com.symelia.video.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 视频分享数据类
 */
data class VideoShareBean(
    val videoId: Long,
    val videoUrl: String,
    val videoTitle: String,
    val videoAuthor: String,
    val isCollected: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(videoId)
        parcel.writeString(videoUrl)
        parcel.writeString(videoTitle)
        parcel.writeString(videoAuthor)
        // Stored as an int, 1 for true and 0 for false; reading treats any nonzero value as true.
        parcel.writeInt(if (isCollected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoShareBean> {
        override fun createFromParcel(parcel: Parcel): VideoShareBean {
            return VideoShareBean(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<VideoShareBean?> {
            return arrayOfNulls(size)
        }
    }
}
