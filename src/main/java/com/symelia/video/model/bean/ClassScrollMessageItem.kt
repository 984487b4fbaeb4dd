/*
 * Flat record of one message entry; every field has a default, so any subset can be supplied.
 */
package com.symelia.video.model.bean

data class ClassScrollMessageItem(
    val add_time: Long = 0,
    val circle_id: Long = 0,
    val from_uid: Long = 0,
    val id: Long = 0,
    val log_type: Int = 0,
    val msg: String = "",
    val nickname: String = "",
    val score: Int = 0,
    val uid: Long = 0
)
