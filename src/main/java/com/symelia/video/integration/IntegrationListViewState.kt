/*
 * Immutable snapshot of the integration list screen: a loading flag, the last error and the last
 * one-shot UI event; initial() starts with all cleared.
 */
package com.symelia.video.integration

data class IntegrationListViewState(
    //Loading state.
    val isLoading: Boolean,
    //Throwable.
    val throwable: Throwable?,
    //Ui event.
    val uiEvent: IntegrationUiEvent?,
) {
    companion object ViewStateCompanion {
        fun initial(): IntegrationListViewState {
            return IntegrationListViewState(isLoading = false,
                throwable = null,
                uiEvent = null)
        }
    }
}
