/*
 * Immutable record whose seven fields all default to zero or an empty string.
 */
package com.symelia.video.model.bean

data class SecondCate(
    val data_sum: Int = 0,
    val id: Int = 0,
    val max_pub: Int = 0,
    val name: String = "",
    val order_num: Int = 0,
    val p_id: Int = 0,
    val type: Int = 0
)
