/*
 * Holds the chat screen state: a loading flag, an optional error and the latest ChatUiEvent.
 */
package com.symelia.video.ui.message.chat

data class ChatViewState (

    val isLoading:Boolean = false,
    val throwable: Throwable?,
    val uiEvent: ChatUiEvent?,

    ) {
    companion object {
        /**
         * Starts idle, with no error and no event.
         */
        fun initialState(): ChatViewState {
            return ChatViewState(
                isLoading = false,
                throwable = null,
                uiEvent = null
            )
        }
    }
}
