/*
 * Carries one student's record; every property has a default, so it can be built with no
 * arguments.
 */
package com.symelia.video.model.bean

/**
 * Only isChecked can change; grade_id and other_msg default to new Any() objects, which compare by
 * identity, so default-built instances are never equal.
 */
data class Student(
    val chengxiao: Int = 0,
    val grade_id: Any = Any(),
    val hf_id: Long = 0L,
    val huaxue: String = "",
    val id: Long = 0L,
    val jilv: Int = 0,
    val kexue: String = "",
    val mobile: String = "",
    val other_msg: Any = Any(),
    val send_time: Int = 0,
    val shuxue: String = "",
    val student_name: String = "",
    val avatar_url: String = "",
    val waiyu: String = "",
    val wuli: String = "",
    val xuban_1: Int = 0,
    val xuban_2: Int = 0,
    val xuban_3: Int = 0,
    val xuban_4: Int = 0,
    val yuwen: String = "",
    val zhuangtai: Int = 0,
    var isChecked: Boolean = false
)
