/*
 * Gathers teacher certification form fields as mutable strings that default to empty, with two
 * slots each for ID card and honor images.
 */
package com.symelia.video.model.bean

data class TeacherAuthBean(
    //老师姓名
    var name: String = "",
    var card_number: String ="",
    //证件号码
    var teacher_number:String="",
    //个人简介
    var desc: String="",
    //身份证图片
    var card_pic: String="",
    var card_pic_2: String="",
    //荣誉证书
    var honor_pic: String="",
    var honor_pic_2: String="",
    //擅长科目
    var good_at_cate: String=""
)
