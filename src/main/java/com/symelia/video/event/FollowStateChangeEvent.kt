package com.symelia.video.event

/**
 * @desc   关注状态改变
 */
data class FollowStateChangeEvent(
    val userId: Long,
    val isFollow: Boolean,
)
