/*
 * Immutable screen state: loading flag, an optional throwable and an optional AgentHeadmanState
 * event.
 */
package com.symelia.video.agent.leader

data class AgentLeaderViewState(
        val isLoading: Boolean,
        val throwable: Throwable?,
        val uiEvent: AgentHeadmanState?
) {
    companion object {
        /**
         * Starting state, not loading, with no error and no event.
         */
        fun initial(): AgentLeaderViewState = AgentLeaderViewState(
                isLoading = false,
                throwable = null,
                uiEvent = null
        )
    }
}
