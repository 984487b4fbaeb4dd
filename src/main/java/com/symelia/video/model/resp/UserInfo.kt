package com.symelia.video.model.resp

/**
 * User Model
 * 用户信息
 *
 * @param auth_type Type：0 Normal User，1 Teacher，2 Agency
 */
data class UserInfo(
    val auth_type: Int,
    val avatar_url: String,
    val city: String,
    val collect_sum: Int,
    val country: String,
    val fans_sum: Int,
    val focus_sum: Int,
    val get_like_sum: Int,
    @JvmField val id: Long,
    @JvmField val nickname: String,
    val phone: String,
    val province: String,
    val score: String,
    val sex: Int,
    @JvmField val token: String,
    val wechat: String,
    val works_sum: Int,
    val personal_intro: String? = null,
    var teach_ids: String? = null,
    var isTeacherMode: Boolean = false,
    val companyAuth: CompanyAuth? = null,
)
