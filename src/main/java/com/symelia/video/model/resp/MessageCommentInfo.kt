/*
 * Links one user to one video; every field defaults to zero or empty.
 */
package com.symelia.video.model.resp

data class MessageCommentInfo(
    val avatar_url: String = "",
    val comment_time: Long = 0,
    val nickname: String = "",
    val sex: Int = 0,
    val user_id: Long = 0,
    val video_id: Long = 0,
    val video_pic: String = ""
)
