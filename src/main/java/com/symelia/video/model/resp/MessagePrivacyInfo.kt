/*
 * Holds one message with peer user details; fields default to empty or zero.
 */
package com.symelia.video.model.resp

data class MessagePrivacyInfo(
    val message: String = "",
    val peer_avatar_url: String = "",
    val peer_nickname: String = "",
    val peer_user_id: Int = 0
)
