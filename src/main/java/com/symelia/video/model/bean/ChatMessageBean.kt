/*
 * Holds one chat message with sender and media fields; is_zan and audio_read_status stay mutable
 * after construction.
 */
package com.symelia.video.model.bean

data class ChatMessageBean(
    val create_time: Int = 0,
    val message: String = "",
    val user_avatar_url: String = "",
    val user_id: Long = 0,
    val user_nickname: String = "",
    //1文字消息
    val msg_type: Int = 1,
    //消息缩略图
    val msg_thumb: String? = "",
    val id: Long = 0,
    //点赞状态 1点赞，其他未点赞
    var is_zan: Int = 0,
    val audio_time: String? = null,
    var audio_read_status: Int = 0
) {
    companion object {
        //点赞状态 1点赞，其他未点赞
        const val MSG_STATE_LIKE = 1
    }
}

/**
 * True only when msg_type is 1, which is also the default.
 */
fun ChatMessageBean.isTextMessage() = msg_type == 1
