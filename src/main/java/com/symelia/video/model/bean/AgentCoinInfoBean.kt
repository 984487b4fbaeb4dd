package com.symelia.video.model.bean

/**
 * 代理积分信息
 */
data class AgentCoinInfoBean(
        val class_num: Int = 0,
        val score: String = "",
        val student_ci_num: Int = 0,
        val student_num: Int = 0,
        val teacher_num: Int = 0
)
