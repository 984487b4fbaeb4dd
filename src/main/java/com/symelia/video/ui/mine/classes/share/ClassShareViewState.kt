/*
 * Holds the class-share screen's loading flag, last error and pending request event as one
 * immutable snapshot; initial() gives the idle starting state.
 */
package com.symelia.video.ui.mine.classes.share

data class ClassShareViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,

    val uiEvent: RequestState?
) {
    companion object {
        fun initial(): ClassShareViewState {
            return ClassShareViewState(
                isLoading = false,
                throwable = null,
                uiEvent = null
            )
        }
    }
}
