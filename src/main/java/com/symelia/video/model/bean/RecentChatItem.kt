/*
 * Describes one recent-chat row: the peer, the last message and its type, status and unread count.
 * All fields are nullable and have defaults. getCreateTime turns the create_time string into a
 * Long scaled by 1000.
 */
package com.symelia.video.model.bean

data class RecentChatItem(val auth_type: Int? = 0,
                          val circle_info: ChatCircleInfo? = null,
                          val create_time: String? = null,
                          val message: String? = "",
                          val msg_type: Int? = 0,
                          val peer_avatar_url: String? = null,
                          val peer_nickname: String? = null,
                          val peer_user_id: Long? = null,
                          val phone: String? = "",
                          val send_uid: Long? = null,
                          var status: Int? = 0,
                          val user_status: Int? = 0,
                          var unread_count: Int? = 0) {
    fun getCreateTime():Long?{
        return if(create_time == null){
            null
        }
        else{
            // A value such as "1611928169" becomes 1611928169000, while text that is not numeric
            // makes toLong throw, and the catch then returns null.
            try{
                 create_time.toLong() * 1000
            }
            catch(e:Exception){
                null
            }
        }

    }
}
