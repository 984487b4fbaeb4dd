/*
 * Holds one screen state: loading flag, optional error and optional UI event; initial() begins
 * idle with neither error nor event.
 */
package com.symelia.video.ui.mine.classes.detail

data class ClassDetailMainViewState(
        val isLoading: Boolean,
        val throwable: Throwable?,
        val uiEvent: ClassDetailUiEvent?
) {

    companion object {

        fun initial(): ClassDetailMainViewState {
            return ClassDetailMainViewState(
                    isLoading = false,
                    throwable = null,
                    uiEvent = null
            )
        }
    }
}
