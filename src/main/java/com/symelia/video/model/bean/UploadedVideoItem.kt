/*
 * One uploaded video with its URLs and mutable public and checked flags.
 */
package com.symelia.video.model.bean

data class UploadedVideoItem(
    val id: Int = 0,
    val source_url: String = "",
    val video_pic: String = "",
    var isPublicVideo: Boolean = true,
    var isChecked: Boolean = false
)
