/*
 * Describes one circle message. is_zan, is_revice and audio_read_status are declared var, so their
 * state can change after construction.
 */
package com.symelia.video.model.resp

data class CircleMessageEntity(
    val create_time: Long = 0,
    val message: String = "",
    val user_avatar_url: String = "",
    val user_id: Long = 0,
    val msg_type: Int = 0,
    val user_nickname: String = "",
    val video_pic: String? = "",
    val msg_thumb: String? = "",
    val id: Long = 0,
    var is_zan: Int = 0,
    val is_overdue:Boolean = false,
    var is_revice:Boolean=false,//是否已拆开接收
    val audio_time: String? = null,
    var audio_read_status: Int = 0 //语音是否已读  0未读;1已读
) {
    companion object {
        /**
         * Value of is_zan that marks the message as liked.
         */
        const val MSG_STATE_LIKE = 1
    }
}
