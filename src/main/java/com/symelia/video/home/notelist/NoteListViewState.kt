/*
 * Holds an immutable snapshot of the screen: a loading flag, the last error and a UI event.
 * initial() starts with all three cleared.
 */
package com.symelia.video.home.notelist

import com.symelia.video.notelist.NoteListState

data class NoteListViewState(
    val loading: Boolean,
    val throwable: Throwable?,
    val uiEvent: NoteListState?
) {
    override fun toString(): String =
        "HomeNoteListViewState(isLoading=$loading, throwable=$throwable, uiEvent=$uiEvent)"

    companion object {
        fun initial() = NoteListViewState(false, null, null)
    }
}
