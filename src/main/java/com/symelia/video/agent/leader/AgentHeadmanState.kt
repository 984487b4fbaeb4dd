/*
 * Sealed set of outcomes: idle, a loaded headman that may be null, a headman load failure whose
 * message stays private, or a phone-binding failure.
 */
package com.symelia.video.agent.leader

import com.symelia.video.model.bean.AgentHeadmanInfo

sealed class AgentHeadmanState {
    object IdleState:AgentHeadmanState()
    data class GetAgentHeadmanSuccess(val data: AgentHeadmanInfo?): AgentHeadmanState()
    data class GetAgentHeadmanError(private val msg: String): AgentHeadmanState()
    data class BindPhoneError(val msg:String): AgentHeadmanState()
}
