/*
 * Describes the note list screen as either nothing to show or the loaded notes.
 */
package com.symelia.video.notelist

import com.symelia.video.model.bean.StudyNoteBean

sealed class NoteListState {

    object Empty : NoteListState()

    data class DataLoadSuccess(val list: List<StudyNoteBean>) : NoteListState()
}
