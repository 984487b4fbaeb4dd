/*
 * Holds four integer counters, each defaulting to zero when absent.
 */
package com.symelia.video.model.resp

data class MessageCountInfo(
    val new_chat_num: Int = 0,
    val new_fans_num: Int = 0,
    val video_comment_num: Int = 0,
    val video_like_num: Int = 0
)
