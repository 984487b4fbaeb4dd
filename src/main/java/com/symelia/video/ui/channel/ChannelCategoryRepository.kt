/*
 * Wraps the remote category request so that it is subscribed on the IO scheduler and its results
 * arrive on the UI scheduler. Subscribers such as the view model can therefore update state and
 * lists directly in their callbacks.
 */
package com.symelia.video.ui.channel

import app.core.RxSchedulers
import arrow.core.Either
import com.symelia.video.model.resp.ChannelCategoryEntity
import com.symelia.video.error.ApiError
import io.reactivex.Flowable
import app.repository.DataSourcePair

class ChannelCategoryRepository(
    remoteDataSource: ChannelCategoryRemoteSource,
    localDataSource: ChannelCategoryLocalSource
) : DataSourcePair<ChannelCategoryRemoteSource, ChannelCategoryLocalSource>(remoteDataSource, localDataSource) {

    fun loadChannelCategories(): Flowable<Either<ApiError, List<ChannelCategoryEntity>>> {
        return remoteDataSource.getChannelCategories()
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn(RxSchedulers.ui)
    }
}
