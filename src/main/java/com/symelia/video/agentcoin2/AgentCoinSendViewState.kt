/*
 * Holds one immutable snapshot of the send screen. The view model makes every new state by copying
 * the current one.
 */
package com.symelia.video.agentcoin2

data class AgentCoinSendViewState(
        val loading: Boolean,
        val throwable: Throwable?,
        val uiEvent: AgentCoinState?
) {

    override fun toString(): String {
        return ("AgentCoinSendViewState"
                + "(isLoading=" + loading
                + ", throwable=" + throwable
                + ", uiEvent=" + uiEvent
                + ")")
    }

    companion object {
        /**
         * The starting state: not loading, with no error and no pending event.
         */
        fun createInitial() = AgentCoinSendViewState(false, null, null)
    }
}
