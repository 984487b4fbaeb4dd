/*
 * Immutable snapshot of the note list screen, starting with no loading, no error and no event.
 */
package com.symelia.video.notelist

data class NoteListViewState(val isLoading: Boolean, val throwable: Throwable?, val uiEvent: NoteListState?) {
    companion object {
        fun initialState(): NoteListViewState {
            return NoteListViewState(false, null, null)
        }
    }
}
