/*
 * Request body carrying a category, optional second category, topic name, level, optional grade,
 * score and two video-id strings.
 */
package com.symelia.video.model.req

/**
 * Every field is a var with a default, so an instance can be created empty and filled in
 * afterwards.
 */
data class PublishFeatureRequest(
    var cate_id: Long = 0,
    var second_cate_id: Long? = null,
    var topic_name: String = "",
    var level: Int = 1,
    var grade: Int? = null,
    var score: Int = 0,
    var circle_video_ids: String = "",
    var public_video_ids: String = ""
)
