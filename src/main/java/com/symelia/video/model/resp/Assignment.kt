/*
 * Immutable holder of five string fields, each required and non-null at construction.
 */
package com.symelia.video.model.resp

data class Assignment(
    val everyday_take_video: String,
    val first_comment: String,
    val first_focus: String,
    val first_share_friends: String,
    val first_share_friends_round: String
)
