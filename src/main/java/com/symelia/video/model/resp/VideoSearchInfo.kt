package com.symelia.video.model.resp

/**
 * Defaults allow building with no arguments, leaving both ids at zero.
 */
data class VideoSearchInfo(
    val avatar_url: String = "", // 用户头像
    val nickname: String = "", // 用户昵称
    val see_sum: Int = 0, // 浏览量
    val title: String = "", // 视频标题
    val user_id: Long = 0, // 用户ID
    val video_id: Long = 0, // 视频ID
    val video_pic: String = "" // 视频图片
)
