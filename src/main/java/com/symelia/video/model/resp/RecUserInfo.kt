package com.symelia.video.model.resp

//推荐用户信息
data class RecUserInfo(
    val avatar_url :String,
    val fans_sum :Int,
    val id:Long,
    var focus :Long? = null,
    val nickname :String,
    val sex :Int)
