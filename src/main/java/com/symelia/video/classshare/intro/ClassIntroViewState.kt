/*
 * Immutable snapshot the view renders; initial() starts with no loading, no error and no pending
 * UI event.
 */
package com.symelia.video.classshare.intro

data class ClassIntroViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: ShareUiState?) {

    companion object {
        fun initial() = ClassIntroViewState(
            isLoading = false,
            throwable = null,
            uiEvent = null
        )
    }
}
