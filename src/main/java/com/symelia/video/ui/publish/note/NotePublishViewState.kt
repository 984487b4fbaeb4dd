/*
 * Immutable state for the note publish screen: a loading flag, the last error and a pending event,
 * with empty() giving the idle start.
 */
package com.symelia.video.ui.publish.note

data class NotePublishViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: NotePublishState?
) {
    companion object {
        fun empty() = NotePublishViewState(false, null, null)
    }
}
