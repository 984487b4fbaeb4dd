/*
 * Wraps a single order_sn value, which defaults to 0L.
 */
package com.symelia.video.model.bean

data class VipApplyResult(
    val order_sn: Long = 0L
)
