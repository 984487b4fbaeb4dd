/*
 * Record of one coin send entry; isChecked is the only mutable field, so selection state can
 * change in place.
 */
package com.symelia.video.model.bean

data class CoinSendRecordEntity(
    val add_time: Long = 0,
    val id: Int = 0,
    val receive_name: String = "",
    val remark: String? = null,
    val role_id: Int = 0,
    val score_val: Int = 0,
    val send_who: String = "",
    val status: Int = 0,
    val uid: Int = 0,
    var isChecked: Boolean = false
)
