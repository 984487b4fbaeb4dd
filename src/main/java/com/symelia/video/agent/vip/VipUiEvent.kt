/*
 * One-shot events carried in AgentVIPViewState: Idle while an application starts, the loaded
 * status (possibly null), an application success with its price, or an error message.
 */
package com.symelia.video.agent.vip

import com.symelia.video.model.bean.AgentVipStatusBean
import com.symelia.video.model.bean.VipApplyResult

sealed class VipUiEvent {
    object Idle : VipUiEvent()
    data class AchieveStatusSuccess(val data: AgentVipStatusBean?) : VipUiEvent()
    data class VIPApplySuccess(val result: VipApplyResult, val price: String) : VipUiEvent()
    data class VIPApplyError(val msg: String) : VipUiEvent()
}
