/*
 * Holds one user entry; only focus is mutable and nullable, and every other field must be
 * supplied.
 */
package com.symelia.video.model.resp

data class FollowInfo(
    val avatar_url: String,
    val create_time: Long,
    var focus: Long?,
    val nickname: String,
    val sex: Int,
    val user_id: Long
)
