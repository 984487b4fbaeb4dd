/*
 * Immutable screen snapshot; initialState is a getter, so every read builds a new cleared
 * instance.
 */
package com.symelia.video.agent.func

data class AgentFuncViewState(
        val isLoading: Boolean,
        val throwable: Throwable?,
        val uiEvent: AgentFuncUiEvent?) {
    companion object {
        val initialState: AgentFuncViewState get() = AgentFuncViewState(isLoading = false, throwable = null, uiEvent = null)
    }
}
