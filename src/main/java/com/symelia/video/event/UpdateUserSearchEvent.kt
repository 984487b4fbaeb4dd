/*
 * Same fields as FollowStateChangeEvent, but a separate type, so instances never equal one.
 */
package com.symelia.video.event

data class UpdateUserSearchEvent(
    val userId: Long,
    val isFollow: Boolean,
)
