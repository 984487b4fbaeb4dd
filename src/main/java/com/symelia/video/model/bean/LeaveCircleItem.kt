/*
 * Holds a student id and name with a kemu value, each defaulted.
 */
package com.symelia.video.model.bean

data class LeaveCircleItem(
    val id: Long = 0L,
    val kemu:String = "",
    val student_id:Long = 0L,
    val student_name:String = ""
)
