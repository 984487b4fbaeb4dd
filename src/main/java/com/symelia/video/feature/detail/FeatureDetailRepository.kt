/*
 * Gives the screen thread-aware access to the remote source. Each loader subscribes upstream on
 * the I/O scheduler and delivers items on the main scheduler. The network call and the code
 * mapping run off the UI thread, while subscribers receive results where they can update views.
 */
package com.symelia.video.feature.detail

import app.repository.DataSourcePair
import app.core.AppSchedulers
import arrow.core.Either
import io.reactivex.Flowable
import com.symelia.video.model.bean.UploadedVideos
import com.symelia.video.model.req.PublishFeatureRequest
import com.symelia.video.model.resp.ChannelCategoryEntity
import com.symelia.video.error.ApiError

class FeatureDetailRepository(
    remoteDataSource: FeatureDetailRemoteDataSource,
    localDataSource: PublishFeatureMarker
) : DataSourcePair<FeatureDetailRemoteDataSource, PublishFeatureMarker>(remoteDataSource, localDataSource) {

    fun loadUploadedVideos(): Flowable<Either<ApiError, UploadedVideos>> {
        // subscribeOn moves the request to I/O wherever it appears in the chain. observeOn only
        // affects what follows it, so it has to stay last.
        return remoteDataSource.fetchUploadedVideos()
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    fun loadChannelCategories(): Flowable<Either<ApiError, List<ChannelCategoryEntity>>> {
        return remoteDataSource.fetchChannelCategories()
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    fun publishFeature(request: PublishFeatureRequest): Flowable<Either<ApiError, Any>> {
        return remoteDataSource.publishFeature(request)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

}
