package com.symelia.video.model.bean

/**
 * A feature (学情分析) with its circle and public videos. grade is a numeric string; playingIndex
 * is the selected video in the combined circle + public order and is kept on the client only.
 */
data class FeatureItem(
    val id: Long = 0L,
    val uid: Long = 0L,
    val topic_name: String = "",
    val grade: String = "",
    val score: Int? = null,
    val pub_user_name: String = "",
    val second_cate: SecondCate = SecondCate(),
    val circle_video: List<FeatureVideoItem> = emptyList(),
    val public_video: List<FeatureVideoItem> = emptyList(),
    var playingIndex: Int = 0
)
