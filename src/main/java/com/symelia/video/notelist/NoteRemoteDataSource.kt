/*
 * Wraps the user service calls and turns each response envelope into an Either, so API-level
 * failures reach callers as values while transport errors still travel as Flowable errors.
 * NoteRepository adds the thread switching on top.
 */
package com.symelia.video.notelist

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.StudyNoteBean
import app.repository.RemoteDataSource
import arrow.core.Either
import io.reactivex.Flowable

class NoteRemoteDataSource(
    private val serviceManager: ServiceManager
) : RemoteDataSource {

    // A response code of 1 means success; any other code becomes an ApiError.ErrorText.
    fun getNotes(id: Long): Flowable<Either<ApiError, List<StudyNoteBean>>> =
        serviceManager
            .userService
            .getNoteList(id)
            .map {
                if (it.code != 1) {
                    Either.left(ApiError.ErrorText(it.msg))
                } else {
                    Either.right(it.data)
                }
            }

    /**
     * Calls likeNote with the note id and position and unwraps its envelope by the same rule as
     * getNotes.
     */
    fun getNotePractice(noteId: Long, position: Int): Flowable<Either<ApiError, List<Any?>>> =
        serviceManager
            .userService
            .likeNote(noteId, position)
            .map {
                if (it.code != 1) {
                    Either.left(ApiError.ErrorText(it.msg))
                } else {
                    Either.right(it.data)
                }
            }
}
