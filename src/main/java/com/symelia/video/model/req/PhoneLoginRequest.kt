package com.symelia.video.model.req

/**
 * 手机登录请求
 */
data class PhoneLoginRequest(
    val phone: String, // 手机号
    val code: String // 验证码
)
