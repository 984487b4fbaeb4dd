/*
 * Immutable UI state: a loading flag, an optional error and an optional MessageEvent. empty()
 * gives the idle state with nothing loading and nothing to report.
 */
package com.symelia.video.ui.mine.classes.detail.message

data class ClassesMessageViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: MessageEvent?
) {
    companion object {
        fun empty(): ClassesMessageViewState {
            return ClassesMessageViewState(
                isLoading = false,
                throwable = null,
                uiEvent = null
            )
        }
    }
}
