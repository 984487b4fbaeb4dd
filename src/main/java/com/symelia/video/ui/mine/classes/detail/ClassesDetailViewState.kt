/*
 * Immutable screen state: a loading flag, an optional error and an optional one-off event;
 * initial() leaves all three empty.
 */
package com.symelia.video.ui.mine.classes.detail

data class ClassesDetailViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: ClassesDetailState?
) {

    companion object {
        fun initial() = ClassesDetailViewState(
            isLoading = false,
            throwable = null,
            uiEvent = null
        )
    }
}
