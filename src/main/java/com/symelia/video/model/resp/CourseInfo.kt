/*
 * Holds one course record; every field is a String defaulting to empty.
 */
package com.symelia.video.model.resp

/**
 * Equality and copy cover all eleven fields.
 */
data class CourseInfo(
    val gw_id: String = "",
    val id: String = "",
    val image: String = "",
    val kecheng_name: String = "",
    val keshi: String = "",
    val money: String = "",
    val num: String = "",
    val quotas: String = "",
    val start_time: String = "",
    val yuan_price: String = "",
    val zhekou: String = ""
)
