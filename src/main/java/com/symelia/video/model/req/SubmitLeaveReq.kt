package com.symelia.video.model.req

//申请请假参数
data class SubmitLeaveReq(
    val uphone: String,
    val class_name: String,
    val class_id: Long,
    val thumb: String?,
    val yuanyin: String,
    val description: String,
    val qingjia_time: String,
    val student_id: Long,
    val student_name: String
)
