package com.symelia.video.model.req

/**
 * 视频发布请求类
 */
data class VideoPublishRequest(
    /**
     * 分类id
     */
    val cate_id:Long,
    /**
     * 视频标题
     */
    val title:String,
    /**
     * 视频封面
     */
    val video_pic:String,
    /**
     * 视频地址
     */
    val source_url:String,
    /**
     * 二级分类
     */
    val second_cate_id:Long?=null,
    /**
     * 三级分类
     */
    val third_cate_id:Long?=null,

    /**
     * 等级
     */
    val level:Int,
    /**
     * 文稿类型
     */
    val grade:Int?=null
)
