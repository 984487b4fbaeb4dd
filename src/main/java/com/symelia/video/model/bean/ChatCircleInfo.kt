/*
 * Plain data holder for one chat circle's fields; only description is nullable, and flags such as
 * is_top stay raw Int values.
 */
package com.symelia.video.model.bean

data class ChatCircleInfo(
    val nickname: String,
    val avatar_url: String,
    val description: String?,
    val id: Long,
    val is_send: Int,
    val is_top: Int,
    val jk_time: Int,
    val kemu: String,
    val notice: String,
    val pub_notice_time: Int,
    val start_time: Int,
    val status: Int,
    val tese: String,
    val thumb: String,
    val uid: Int,
    val uname: String,
)
