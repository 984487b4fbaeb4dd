package com.symelia.video.ui.publish.note

import c.a.Either
import com.symelia.video.error.ApiError
import app.repository.a
import app.core.RxSchedulers
import h.a.Flowable

class NotePublishRepository(remoteDataSource: NotePublishRemoteDataSource,
                            localDataSource: NotePublishLocalDataSource)
    : a<NotePublishRemoteDataSource, NotePublishLocalDataSource>(remoteDataSource, localDataSource) {

    fun publishNote(content: String, images: String, isOpen: String): Flowable<Either<ApiError, List<Any>>> {
        // The request runs on the io scheduler and results arrive on the ui scheduler, so
        // subscribers can touch views directly.
        return remoteDataSource.publishNote(content, images, isOpen)
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
    }
}
