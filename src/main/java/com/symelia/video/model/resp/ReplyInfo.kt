/*
 * Plain data holder for one reply, with its author and replied-to user.
 */
package com.symelia.video.model.resp

data class ReplyInfo(
    val avatar_url :String,
    val comment:String,
    val create_time:Long,
    val id:Long,
    val nickname:String,
    val reply_nickname:String,
    val reply_user_id:Long,
    val user_id:Long)
