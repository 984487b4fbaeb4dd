/*
 * Immutable record for one video entry: user and video ids, text fields, a picture string and
 * integer counters.
 */
package com.symelia.video.model.resp

data class ChannelVideoInfo(
    val avatar_url: String,
    val comment_sum: Int,
    val like_sum: Int,
    val nickname: String,
    val no_sum: Int,
    val ok_sum: Int,
    val share_sum: Int,
    val title: String,
    val user_id: Long,
    val video_id: Long,
    val video_pic: String,
    val see_sum: Int,
)
