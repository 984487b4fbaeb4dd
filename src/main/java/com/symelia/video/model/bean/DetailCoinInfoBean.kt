/*
 * Holds one record whose fields all have defaults, so it can be created empty, and only remark may
 * be null.
 */
package com.symelia.video.model.bean

data class DetailCoinInfoBean(
    val add_time: Long = 0,
    val id: Long = 0,
    val remark: String? = null,
    val role_desc: String = "",
    val role_id: Int = 0,
    val score_val: String = "",
    val send_name: String = "",
    val send_uid: Long = 0,
    val send_who: String = "",
    val status: Int = 0,
    val uid: Long = 0
)
