package com.symelia.video.feature.detail

import app.repository.DataSourcePair
import app.base.core.rx.RxSchedulers
import com.symelia.video.model.bean.UploadedVideos
import com.symelia.video.model.req.PublishFeatureRequest
import com.symelia.video.model.resp.ChannelCategoryEntity
import com.symelia.video.error.ApiError

/**
 * None of these methods read the local source; every call goes to the remote one.
 */
class FeatureDetailRepository(
    remoteDataSource: FeatureDetailRemoteDataSource,
    localDataSource: PublishFeatureMarker
) : DataSourcePair<FeatureDetailRemoteDataSource, PublishFeatureMarker>(remoteDataSource, localDataSource) {

    /**
     * All three loads pass the IO scheduler first and the UI scheduler second; keep that order
     * consistent across methods.
     */
    fun loadUploadedVideos(): h.a.f_2<c.a.a<ApiError, UploadedVideos>> {
        return remoteDataSource.fetchUploadedVideos()
            .K(RxSchedulers.ioScheduler)
            .w(RxSchedulers.ui)
    }

    fun loadChannelCategories(): h.a.f_2<c.a.a<ApiError, List<ChannelCategoryEntity>>> {
        return remoteDataSource.fetchChannelCategories()
            .K(RxSchedulers.ioScheduler)
            .w(RxSchedulers.ui)
    }

    fun publishFeature(request: PublishFeatureRequest): h.a.f_2<c.a.a<ApiError, Any>> {
        return remoteDataSource.publishFeature(request)
            .K(RxSchedulers.ioScheduler)
            .w(RxSchedulers.ui)
    }

}
