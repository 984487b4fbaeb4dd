package com.symelia.video.ui.publish

import app.repository.DataSourcePair
import app.core.AppSchedulers
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.req.VideoPublishRequest
import io.reactivex.Flowable

class VideoPublishRepository(
    remoteDataSource: VideoPublishRemoteDataSource,
    localDataSource: PublishLifecycleStub
) : DataSourcePair<VideoPublishRemoteDataSource, PublishLifecycleStub>(remoteDataSource, localDataSource) {

    fun publishVideo(request: VideoPublishRequest): Flowable<Either<ApiError, Int>> {
        // The subscribeOn closest to the source, in the data source, decides where the request
        // runs; emissions are delivered on AppSchedulers.mainScheduler.
        return remoteDataSource.publishVideo(request)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }
}
