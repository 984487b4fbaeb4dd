/*
 * Holds per-student message, note and online-day counts, all defaulting to zero.
 */
package com.symelia.video.model.bean

data class StudentCollectInfo(
    val msg_nums: Int = 0,
    val note_nums: Int = 0,
    val online_day: Int = 0,
    val student_id: Long = 0L,
    val student_name: String = ""
)
