/*
 * Plain data holder pairing one user's profile fields with a video.
 */
package com.symelia.video.model.resp

data class StarInfo(
    val avatar_url:String,
    val create_time:Long,
    val nickname:String,
    val sex:Int,
    val user_id:Long,
    val video_id:Long,
    val video_pic:String)
