package com.symelia.video.model.req

/**
 * 评论请求
 */
data class CommentRequest(
    val video_id: Long, // 视频ID
    val content: String, // 评论内容
    val reply_user_id: Long? = null, // 回复用户ID（可选）
    val comment_id: Long? = null // 被回复的评论ID（可选）
)
