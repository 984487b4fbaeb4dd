package com.symelia.video.notelist

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.StudyNoteBean
import app.repository.d_2
import h.a.f_2

class NoteRemoteDataSource(
    private val serviceManager: ServiceManager
) : d_2 {

    // A response code of 1 means success; any other code becomes an ApiError.ErrorText.
    fun getNotes(id: Long): f_2<c.a.a<ApiError, List<StudyNoteBean>>> =
        serviceManager
            .userService
            .getNotes(id)
            .v {
                // Only code 1 passes it.data on, so callers never see data from a failed response.
                if (it.code != 1) {
                    c.a.a.a.a(ApiError.ErrorText(it.msg))
                } else {
                    c.a.a.a.b(it.data)
                }
            }

    fun getNotePractice(noteId: Long, position: Int): f_2<c.a.a<ApiError, List<Any>>> =
        serviceManager
            .userService
            .likeNote(noteId, position)
            .v {
                // Uses the same code-1 rule as getNotes, so both calls report failures the same
                // way.
                if (it.code != 1) {
                    c.a.a.a.a(ApiError.ErrorText(it.msg))
                } else {
                    c.a.a.a.b(it.data)
                }
            }
}
