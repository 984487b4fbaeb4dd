/*
 * Mutable data holder for a user's profile fields, where only personal_intro may be null.
 */
package com.symelia.video.model.req

data class UserProfileReq(
    var nickname:String,
    var avatar_url:String,
    var sex:Int,
    var province:String,
    var city:String,
    var wechat:String,
    var phone:String,
    var avatar_path:String,
    var personal_intro:String?   //个人简介
)
