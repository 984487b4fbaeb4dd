/*
 * Holds a phone and username, both defaulting to empty strings.
 */
package com.symelia.video.model.bean

data class AgentHeadmanInfo(
    val phone: String = "",
    val username: String = ""
)
