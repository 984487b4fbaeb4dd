/*
 * Immutable response made of five boolean flags; none has a default, so each must be passed in.
 */
package com.symelia.video.model.resp

data class UserResult(
    val everyday_take_video: Boolean,  // 每日首次拍摄
    val first_comment: Boolean, //首次评论视频
    val first_focus: Boolean, //首次关注
    val first_share_friends: Boolean, //首次分享给朋友
    val first_share_friends_round: Boolean, //首次转发
)
