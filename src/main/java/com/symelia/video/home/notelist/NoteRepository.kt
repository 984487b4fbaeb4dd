package com.symelia.video.home.notelist

import com.symelia.video.model.bean.StudyNoteBean
import app.arch.core.rx.RxSchedulers
import app.repository.DataSourcePair
import c.a.a
import com.symelia.video.error.ApiError
import io.reactivex.Observable

class NoteRepository(
    remoteDataSource: RemoteNoteDataSource,
    localDataSource: LocalNoteDataSource
) : DataSourcePair<RemoteNoteDataSource, LocalNoteDataSource>(remoteDataSource, localDataSource) {

    /**
     * The request runs on the io scheduler, and results arrive on the main thread.
     */
    fun getNoteList(): Observable<a<ApiError, List<StudyNoteBean>>> {
        return this.remoteDataSource.getNoteList()
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn((RxSchedulers.ui))
    }

    /**
     * Same threading as getNoteList.
     */
    fun praiseNote(id:Long,type:Int): Observable<a<ApiError, List<Any>>> {
        return this.remoteDataSource.notePraise(id,type)
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn((RxSchedulers.ui))
    }

}
