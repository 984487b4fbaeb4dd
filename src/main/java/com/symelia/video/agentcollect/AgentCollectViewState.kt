/*
 * Immutable screen state holding a loading flag, the last error and a pending one-off UI event.
 */
package com.symelia.video.agentcollect

data class AgentCollectViewState(val isLoading: Boolean, val throwable: Throwable?, val uiEvent: CollectUiEvent?) {

    companion object {
        fun initial(): AgentCollectViewState = AgentCollectViewState(false, null, null)
    }
}
