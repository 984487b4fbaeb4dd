package com.symelia.video.notelist

import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.StudyNoteBean
import app.core.b_2
import h.a.f_2

/**
 * Both sources go to the base class, and the calls below go through b().
 */
class NoteRepository(
    remoteDataSource: NoteRemoteDataSource,
    localDataSource: NoteListMarker
) : f.b.a.c.a.a<NoteRemoteDataSource, NoteListMarker>(
    remoteDataSource, localDataSource
) {

    // Results are observed on the UI scheduler.
    fun getNotes(id: Long): f_2<c.a.a<ApiError, List<StudyNoteBean>>> =
        b().getNotes(id).K(b_2.d.a()).w(b_2.d.b())

    fun getNotePractice(noteId: Long, position: Int): f_2<c.a.a<ApiError, List<Any>>> =
        b().getNotePractice(noteId, position).K(b_2.d.a()).w(b_2.d.b())
}
