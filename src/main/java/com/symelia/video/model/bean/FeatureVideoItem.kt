package com.symelia.video.model.bean

/**
 * One video of a feature (学情分析); source_url and video_pic are relative paths.
 */
data class FeatureVideoItem(
    val id: Long = 0L,
    val source_url: String = "",
    val video_pic: String = ""
)
