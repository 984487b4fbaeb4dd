/*
 * Immutable record of one feedback entry, mixing typed IDs and names with many untyped Any values.
 */
package com.symelia.video.model.bean

data class SchoolFeedbackRecordItem(
    val chengxiao: Int,
    val grade_id: Any,
    val hf_id: Long,
    val huaxue: Any,
    val huaxuepm: Any,
    val id: Long,
    val jilv: Int,
    val kemu: String,
    val kexue: Any,
    val kexuepm: Any,
    val other_msg: String,
    val send_time: Long,
    val shuxue: Any,
    val shuxuepm: Any,
    val student_id: Long,
    val student_name: String,
    val teacher_id: Long?=null,
    val teacher_name: String? = null,
    val thumb: String? = null,
    val waiyu: Any,
    val waiyupm: Any,
    val wuli: Any,
    val wulipm: Any,
    val yuwen: Any,
    val yuwenpm: Any,
    val zhuangtai: Int
)
