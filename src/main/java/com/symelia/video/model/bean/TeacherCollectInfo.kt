/*
 * Holds read-only teacher totals: message and like counts are strings, video counts are integers,
 * and all default to empty or zero.
 */
package com.symelia.video.model.bean

data class TeacherCollectInfo(
    //聊天消息数
    val chat_msg_nums: String ="",
    //问题消息数
    val circle_msg_nums: String ="",
    //总点赞数
    val good_num: String ="",
    //老师ID
    val teacher_id: Int =0,
    //老师名称
    val teacher_name: String ="",
    //总视频数
    val video_num: Int =0,
    //总视频分享数
    val video_share_num: Int =0,
    val bj_id: String =""
)
