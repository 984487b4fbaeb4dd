package com.symelia.video.notelist

import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.StudyNoteBean
import app.core.AppSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import io.reactivex.Flowable

/**
 * Both sources go to the base class, and the calls below go through remoteDataSource.
 */
class NoteRepository(
    remoteDataSource: NoteRemoteDataSource,
    localDataSource: NoteListMarker
) : DataSourcePair<NoteRemoteDataSource, NoteListMarker>(
    remoteDataSource, localDataSource
) {

    // Results are observed on the UI scheduler.
    fun getNotes(id: Long): Flowable<Either<ApiError, List<StudyNoteBean>>> =
        remoteDataSource.getNotes(id).subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)

    fun getNotePractice(noteId: Long, position: Int): Flowable<Either<ApiError, List<Any?>>> =
        remoteDataSource.getNotePractice(noteId, position).subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
}
