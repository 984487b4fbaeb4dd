package com.symelia.video.model.bean

/**
 * @function 获取分类选择的类别
 */
data class Cate(
    val data_sum: Int = 0,
    val id: Int = 0,
    val max_pub: Int = 0,
    val name: String = "",
    val order_num: Int = 0,
    val p_id: Int = 0,
    val type: Int = 0
)
