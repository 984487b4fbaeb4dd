/*
 * Holds one circle entry. Every field has a default, so any of them can be left out when it is
 * constructed. Only unread_num can change later.
 */
package com.symelia.video.model.resp

data class CircleData(
    val id: String = "",
    val kemu: String = "",
    val start_time: String = "",
    val status: String = "",
    val uid: String = "",
    val uname: String = "",
    val nums: String = "",
    val phone: String = "",
    val avatar_url: String = "",
    val nickname: String = "",
    var unread_num: Int = 0,
)
