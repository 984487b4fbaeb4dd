/*
 * Forwards publish requests to the remote data source and leaves the local stub untouched. Results
 * are delivered on the UI scheduler, so subscribers can update view state directly.
 */
package com.symelia.video.ui.publish

import app.core.RxSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.req.VideoPublishRequest
import io.reactivex.Flowable

class VideoPublishRepository(
    remoteDataSource: VideoPublishRemoteDataSource,
    localDataSource: PublishLifecycleStub
) : DataSourcePair<VideoPublishRemoteDataSource, PublishLifecycleStub>(remoteDataSource, localDataSource) {

    fun publishVideo(request: VideoPublishRequest): Flowable<Either<ApiError, Int>> {
        return remoteDataSource.publishVideo(request)
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn(RxSchedulers.ui)
    }
}
