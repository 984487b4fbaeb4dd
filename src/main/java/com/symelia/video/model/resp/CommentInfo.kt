/*
 * Holds one comment with its author, likes, reply count and nested Child replies.
 */
package com.symelia.video.model.resp

/**
 * Only is_like and like_sum can change after construction; is_like defaults to null.
 */
data class CommentInfo(
    val child: List<Child>,
    val comment: String,
    val comment_sum: Int,
    val id: Long,
    var is_like: Long? = null,
    val is_show: Int,
    var like_sum: Int,
    val nickname: String,
    val user_id: Long,
    val create_time: Long,
    val avatar_url: String
)
