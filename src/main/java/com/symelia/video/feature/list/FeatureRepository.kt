/*
 * Wraps the remote data source so that each request runs on the IO scheduler and its result is
 * delivered on the main scheduler; the remote and local sources are handed to DataSourcePair.
 */
package com.symelia.video.feature.list

import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.FeatureItem
import app.core.AppSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import io.reactivex.Flowable

/**
 * 功能列表仓库
 */
class FeatureRepository(
    remote:FeatureRemoteDataSource,
    local: FeatureListConfig
) : DataSourcePair<FeatureRemoteDataSource, FeatureListConfig>(remote,local) {
    /**
     * 获取应用功能列表
     */
    fun getFeatureList(): Flowable<Either<ApiError, List<FeatureItem>>> {
        // subscribeOn keeps the network call off the caller's thread, and observeOn makes
        // subscribers receive each Either on the main thread.
        return remoteDataSource.getFeatureList()
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    /**
     * 删除应用功能
     */
    fun deleteFeature(id: Long): Flowable<Either<ApiError, Any>> {
        return remoteDataSource.deleteFeature(id)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }
}
