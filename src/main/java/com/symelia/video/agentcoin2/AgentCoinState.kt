/*
 * Closed set of outcomes for the agent-coin screen: two kinds of error message, a send success,
 * and loaded agent info.
 */
package com.symelia.video.agentcoin2

import com.symelia.video.model.bean.AgentCoinInfoBean

sealed class AgentCoinState {
    /**
     * 错误提示
     */
    data class ActionResultError(val msg: String) : AgentCoinState()

    /**
     * 错误提示
     */
    data class SendCoinError(val msg: String) : AgentCoinState()

    data class SendCoinSuccess(private val data: Any) : AgentCoinState()

    data class LoadAgentInfoSuccess(val data: AgentCoinInfoBean) : AgentCoinState()
}
