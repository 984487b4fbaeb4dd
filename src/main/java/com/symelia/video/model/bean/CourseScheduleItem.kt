/*
 * Immutable value holder for one schedule entry, where only clientPhone and phone may be null.
 */
package com.symelia.video.model.bean

data class CourseScheduleItem(
    val abbreviation: String,
    val bjid: Int,
    val clientPhone: String?,
    val id: Int,
    val kemu: String,
    val phone: String?,
    val riqi: String,
    val shijie: String
)
