package com.symelia.video.model.resp

/**
 * UserProfile Model
 * 用户信息
 *
 * @param auth_type Type：0 Normal User，1 Teacher，2 Agency
 */
data class UserProfile(
    val avatar_url: String,
    val city: String,
    val class_sum: Int,
    val collect_sum: Int,
    val bj_nums: Int,
    val country: String,
    val fans_sum: Int,
    val focus_sum: Int,
    val get_like_sum: Int,
    var focus: Long? = null,
    val nickname: String,
    val province: String,
    val sex: Int,
    val phone: String,
    val user_id: Long,
    val works_sum: Int,
    val personal_intro: String? = null,
    val auth_type: Int,
    val teach_ids: String? = null,
    val company: CompanyAuth? = null,
    val is_show_chat: Boolean,
    val student_name: String = "",
    val score: String = "",
    val note_num: Int = 0
)
