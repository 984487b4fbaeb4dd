package com.symelia.video.ui.publish

import app.repository.DataSourcePair
import app.base.core.util.RxSchedulers
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.req.VideoPublishRequest
import io.reactivex.Observable

class VideoPublishRepository(
    remoteDataSource: VideoPublishRemoteDataSource,
    localDataSource: PublishLifecycleStub
) : DataSourcePair<VideoPublishRemoteDataSource, PublishLifecycleStub>(remoteDataSource, localDataSource) {

    fun publishVideo(request: VideoPublishRequest): Observable<Either<ApiError, Int>> {
        // The subscribeOn closest to the source, in the data source, decides where the request
        // runs; emissions are delivered on RxSchedulers.ui.
        return remoteDataSource.publishVideo(request)
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn(RxSchedulers.ui)
    }
}
