/*
 * Immutable state published by IntegrationDetailViewModel; each change is a copy(), and initial()
 * gives the idle state with no error or event.
 */
package com.symelia.video.integration.detail

data class IntegrationDetailViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: UiEvent?
) {
    companion object {
        fun initial(): IntegrationDetailViewState {
            return IntegrationDetailViewState(
                isLoading = false,
                throwable = null,
                uiEvent = null
            )
        }
    }
}
