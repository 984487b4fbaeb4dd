/*
 * One work: its id, a see_sum count held as Long, and a video_pic string.
 */
package com.symelia.video.model.resp

data class WorksInfo(
    val id: Long,
    val see_sum: Long,
    val video_pic: String
)
