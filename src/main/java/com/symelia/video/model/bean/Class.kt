/*
 * Holds one class record with times, notices, int flags and its Student list; every field defaults
 * to zero or empty when not supplied.
 */
package com.symelia.video.model.bean

data class Class(
    val description: String = "",
    val id: Long = 0,
    val is_send: Int = 0,
    val is_top: Int = 0,
    val jk_time: Int = 0,
    val kemu: String = "",
    val notice: String = "",
    val pub_notice_time: Int = 0,
    val start_time: Int = 0,
    val status: Int = 0,
    val student_list: List<Student> = listOf(),
    val tese: String = "",
    val thumb: String = "",
    val uid: Int = 0,
    val uname: String = "",
)
