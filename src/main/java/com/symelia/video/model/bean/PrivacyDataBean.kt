/*
 * Holds one message exchanged with a peer; every field has a default, and only status can be
 * changed after construction.
 */
package com.symelia.video.model.bean

data class PrivacyDataBean(
    val create_time:Int=0,
    val message:String="",
    val peer_avatar_url:String="",
    val peer_nickname:String="",
    val peer_user_id:Long?=0,
    val msg_type:Int=1,
    var status:Int=1)
