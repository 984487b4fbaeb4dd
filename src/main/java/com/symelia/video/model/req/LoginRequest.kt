package com.symelia.video.model.req

/**
 * 登录请求
 */
data class LoginRequest(
    val code: String // 登录code
)
