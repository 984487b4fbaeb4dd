/*
 * Immutable screen state. The view model derives each new state from the current one with copy.
 */
package com.symelia.video.ui.channel

data class ChannelViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: ChannelUiEvent?
) {
    companion object {
        fun initial(): ChannelViewState {
            return ChannelViewState(false, null, null)
        }
    }
}
