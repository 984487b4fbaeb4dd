/*
 * Gives the note list screen its two remote calls: one fetches the note list and one sends a
 * praise. Each request is subscribed on the IO scheduler and its results are delivered on the UI
 * scheduler. Server-reported failures arrive as a Left ApiError item inside the stream. Neither
 * method reads the local data source.
 */
package com.symelia.video.home.notelist

import app.core.RxSchedulers
import com.symelia.video.model.bean.StudyNoteBean
import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import io.reactivex.Flowable

class NoteRepository(
    remoteDataSource: RemoteNoteDataSource,
    localDataSource: LocalNoteDataSource
) : DataSourcePair<RemoteNoteDataSource, LocalNoteDataSource>(remoteDataSource, localDataSource) {

    fun getNoteList(): Flowable<Either<ApiError, List<StudyNoteBean>>> {
        return this.remoteDataSource.getNoteList()
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn((RxSchedulers.ui))
    }

    /**
     * id and type pass through unchanged; the fragment sends is_zan, which is 1 or 2.
     */
    fun praiseNote(id:Long,type:Int): Flowable<Either<ApiError, List<Any?>>> {
        return this.remoteDataSource.notePraise(id,type)
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn((RxSchedulers.ui))
    }

}
