/*
 * One user search hit; every field has a default, and only focus can change.
 */
package com.symelia.video.model.resp

data class UserSearchInfo(
    val avatar_url: String = "",
    val fans_sum: Int = 0,
    var focus: Long? = null,
    val id: Long = 0,
    val sex: Int = 0,
    val nickname: String = ""

)
