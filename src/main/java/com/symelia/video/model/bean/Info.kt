/*
 * Holds a record of ids, text and counters, with every field defaulted so an instance can be built
 * with no arguments.
 */
package com.symelia.video.model.bean

/**
 * Only the comment, like and share counts are var and can change after construction.
 */
data class Info(
    val avatar_url: String = "",
    var comment_sum: Int = 0,
    var like_sum: Int = 0,
    val nickname: String = "",
    val no_sum: Int = 0,
    val ok_sum: Int = 0,
    var share_sum: Int = 0,
    val source_url: String = "",
    val title: String = "",
    val user_id: Long = 0,
    val video_id: Long = 0,
    val video_pic: String = "",
    val zhishidian: String? = null,
    val see_sum:Int = 0,
    val level:Int = 0
)
