package com.symelia.video.feed.share

import app.core.AppSchedulers
import app.core.RxSchedulers
import com.symelia.video.error.ApiError
import app.repository.DataSourcePair
import arrow.core.Either
import io.reactivex.Flowable

class ShareRepository(
    remoteDataSource: ShareRemoteDataSource,
    localDataSource: ShareDialogDelegate
): DataSourcePair<ShareRemoteDataSource, ShareDialogDelegate>(remoteDataSource, localDataSource) {

    /**
     * All three calls chain subscribeOn(io) and then observeOn(main) in this order. Keep
     * new calls the same so the view model gets every result the same way.
     */
    fun switchCollect(videoId: Long): Flowable<Either<ApiError, Int>> {
        return remoteDataSource.switchCollect(
            videoId = videoId
        ).subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
    }

    fun uploadSession(videoId: Long): Flowable<Either<ApiError, String>> {
        return remoteDataSource.uploadSession(
            videoId = videoId
        ).subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
    }

    fun uploadTimeline(videoId: Long): Flowable<Either<ApiError, String>> {
        return remoteDataSource.uploadTimeline(
            videoId = videoId
        ).subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
    }

}
