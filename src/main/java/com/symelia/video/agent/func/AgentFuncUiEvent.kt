/*
 * The single event marks a successful status load, with an optional status.
 */
package com.symelia.video.agent.func

import com.symelia.video.model.bean.AgentVipStatusBean

sealed class AgentFuncUiEvent {
    data class AchieveStatusSuccess(val data: AgentVipStatusBean?) : AgentFuncUiEvent()
}
