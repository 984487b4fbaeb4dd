/*
 * Carries one VIP status record, with ids and times as longs and prices as strings that default to
 * "0". Every field has a default, so the record can be built with no arguments; only agree_text
 * may be null.
 */
package com.symelia.video.model.bean

data class AgentVipStatusBean(
    val add_time: Long = 0,
    val circle_hudong: Int = 0,
    val circle_video: Int = 0,
    val id: Long = 0,
    val no_pass_result: String = "",
    val order_sn: Long = 0,
    val originalPrice: String  = "0",
    val pass_time: Long = 0,
    val price: String = "0",
    val see_msg: Int = 0,
    val status: Int = 0,
    val upload_video_auth: Int = 0,
    val upload_video_time: Int = 0,
    val user_id: Long = 0,
    val validityTime: Long = 0,
    val agree_text: String? = null
)
