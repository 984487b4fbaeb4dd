/*
 * Holds five mutable integer fields, each defaulting to 1 when omitted.
 */
package com.symelia.video.model.req

data class VipApplyReq(
    var upload_video_time: Int = 1,
    var circle_video:Int = 1,
    var circle_hudong:Int = 1,
    var see_msg: Int = 1,
    var upload_video_auth: Int = 1
)
