/*
 * Immutable screen state for the agent VIP page: a loading flag, an optional error and an optional
 * one-off UI event.
 */
package com.symelia.video.agent.vip

data class AgentVIPViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: VipUiEvent?
) {
    companion object ViewStateFactory {
        /**
         * Starting point with nothing loading, no error and no event; the view model seeds its
         * subject with this.
         */
        fun initial(): AgentVIPViewState = AgentVIPViewState(
            isLoading = false,
            throwable = null,
            uiEvent = null
        )
    }
}
