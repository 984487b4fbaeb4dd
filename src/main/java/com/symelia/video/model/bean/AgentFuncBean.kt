package com.symelia.video.model.bean

/**
 * 代理工具功能bean
 */
data class AgentFuncBean(
        val funcName: String,
        val funcRes: Int,
        val isVipFunc: Boolean = false
)
