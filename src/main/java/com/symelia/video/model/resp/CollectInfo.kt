/*
 * This is an immutable record with id, see_sum, title and video_pic, and unlike ClassInfo it is
 * not Parcelable.
 */
package com.symelia.video.model.resp

data class CollectInfo constructor(
    val id: Long,
    val see_sum: Long,
    val title: String,
    val video_pic: String
)
