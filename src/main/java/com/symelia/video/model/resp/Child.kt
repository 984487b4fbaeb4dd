/*
 * Holds one comment record; no property has a default, so every constructor argument must be
 * supplied.
 */
package com.symelia.video.model.resp

data class Child(
    val comment: String,
    val create_time: Long,
    val id: Long,
    val is_show: Int,
    val like_sum: Int,
    val nickname: String,
    val reply_nickname: String,
    val reply_user_id: Long,
    val top_id: Long,
    val user_id: Long
)
