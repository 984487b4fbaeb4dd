package com.symelia.video.model.req

/**
 * 视频评论请求类
 */
data class VideoCommentRequest(
    /**
     * 视频id
     */
    val video_id:String,
    /**
     * 评论内容
     */
    val content:String,
    /**
     * 回复用户id
     */
    val reply_user_id:String?,
    /**
     * 评论id
     */
    val comment_id:String?,

)
