package com.symelia.video.model.bean

/**
 * 代理机构认证
 */
data class AgentAuthBean(
        var name: String = "",
        var alias_name: String = "",
        var code: String = "",
        var licence_code: String = "",
        var desc: String = "",
        var card_pic: String = "",
        var card_pic_2: String = "",
        var school_pic: String = "",
        var school_pic_2: String = "",
        var location: String = "",
        var good_at_cate: String = "",
)
