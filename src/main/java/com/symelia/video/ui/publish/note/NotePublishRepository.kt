/*
 * Forwards publishNote to the remote source held by the DataSourcePair base and moves the
 * threading onto RxSchedulers.
 */
package com.symelia.video.ui.publish.note

import arrow.core.Either
import com.symelia.video.error.ApiError
import app.repository.DataSourcePair
import app.core.RxSchedulers
import io.reactivex.Flowable

class NotePublishRepository(remoteDataSource: NotePublishRemoteDataSource,
                            localDataSource: NotePublishLocalDataSource)
    : DataSourcePair<NotePublishRemoteDataSource, NotePublishLocalDataSource>(remoteDataSource, localDataSource) {

    fun publishNote(content: String, images: String, isOpen: String): Flowable<Either<ApiError, List<Any?>>> {
        // subscribeOn runs the request on the io scheduler, and observeOn delivers results on the
        // ui scheduler so subscribers can push view state.
        return remoteDataSource.publishNote(content, images, isOpen)
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
    }
}
