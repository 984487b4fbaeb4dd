/*
 * Groups uploaded videos into circle and public lists, both empty by default.
 */
package com.symelia.video.model.bean

data class UploadedVideos(
    val circle_video: List<UploadedVideoItem> = emptyList(),
    val public_video: List<UploadedVideoItem> = emptyList()
)
