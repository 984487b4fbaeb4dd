package com.symelia.video.ui.channel

import base.functional.Resource
import com.symelia.video.model.resp.ChannelCategoryEntity
import com.symelia.video.error.ApiError
import io.reactivex.Flowable
import app.repository.DataSourcePair
import lib.mvvm.base.rx.RxSchedulers

class ChannelCategoryRepository(
    remoteDataSource: ChannelCategoryRemoteSource,
    localDataSource: ChannelCategoryLocalSource
) : DataSourcePair<ChannelCategoryRemoteSource, ChannelCategoryLocalSource>(remoteDataSource, localDataSource) {

    /**
     * Work runs on the io scheduler and results arrive on the ui scheduler, so subscribers may
     * touch views and ViewModel lists directly.
     */
    fun loadChannelCategories(): Flowable<Resource<ApiError, List<ChannelCategoryEntity>>> {
        return remoteDataSource.getChannelCategories()
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn(RxSchedulers.ui)
    }
}
