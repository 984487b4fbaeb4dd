package com.symelia.video.model.req

//点赞功能
data class ThumbUpRequest(

    val commentId: String

)
