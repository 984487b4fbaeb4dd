/*
 * Provides a sample JSON for one recent chat item with a nested circle_info object, and a factory
 * for a fixed RecentChatItem. JvmName exposes these top-level members to Java as static members of
 * RecentChatItemKt.
 */
@file:JvmName("RecentChatItemKt")

package com.symelia.video.model.bean

/**
 * The keys match RecentChatItem's constructor parameters, with circle_info as a nested object.
 */
val chatRecordItem =
    "\n    {\n\t\t\"send_uid\": 161,\n\t\t\"create_time\": 1611928169,\n\t\t\"msg_type\": 6,\n\t\t\"peer_nickname\": \"育才内测班\",\n\t\t\"peer_user_id\": -1,\n\t\t\"peer_avatar_url\": \"\\/static\\/uploads\\/\\/20200420\\/21e42c1ce2534946178619ac73a2267b.jpg\",\n\t\t\"user_status\": 0,\n\t\t\"message\": \"\\/cos\\/audio\\/group\\/20210129\\/20210129214928714.mp3\",\n\t\t\"status\": 1,\n\t\t\"auth_type\": 1,\n\t\t\"phone\": \"\",\n\t\t\"circle_info\": {\n\t\t\t\"id\": 161,\n\t\t\t\"uid\": 9211,\n\t\t\t\"uname\": \"10000000000\",\n\t\t\t\"kemu\": \"育才内测班\",\n\t\t\t\"start_time\": 1588348800,\n\t\t\t\"jk_time\": 1600125451,\n\t\t\t\"status\": 1,\n\t\t\t\"thumb\": \"\\/static\\/uploads\\/\\/20200420\\/21e42c1ce2534946178619ac73a2267b.jpg\",\n\t\t\t\"tese\": \"测试效果到位 特征明显\",\n\t\t\t\"description\": \"用于群里测试语音、图片、文字上传下载的有效生，以及功能完整等\",\n\t\t\t\"notice\": \"这里是班级群公告，由本班老师进行设置，显示在班级群的醒目位置。可以多次设置更新。\",\n\t\t\t\"pub_notice_time\": 1590422413,\n\t\t\t\"is_top\": 1,\n\t\t\t\"is_send\": 1\n\t\t}\n\t}\n"

/**
 * Each call returns a new item with msg_type 1, status 1 and peer_user_id -2. Other fields keep
 * their defaults, so create_time is null and getCreateTime returns null.
 */
fun createTopMessage():RecentChatItem {
    return RecentChatItem(message = "点击打开学记内容", msg_type = 1, peer_nickname = "学校通知 | 学记", peer_user_id = -2, status = 1)
}
