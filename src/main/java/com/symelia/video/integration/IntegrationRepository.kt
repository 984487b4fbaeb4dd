/*
 * Repository that exposes the remote integration list, fetched through RemoteDataSource with work
 * subscribed on RxSchedulers.io and results observed on RxSchedulers.ui; ListPageMarker is only
 * handed to DataSourcePair here.
 */
package com.symelia.video.integration

import app.core.RxSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.IntegrationItem
import io.reactivex.Flowable

class IntegrationRepository(remoteDataSource: RemoteDataSource, localDataSource: ListPageMarker) :
    DataSourcePair<RemoteDataSource, ListPageMarker>(remoteDataSource, localDataSource) {

    /**
     * Remote fetch integration list.
     *
     */
    fun getIntegrationList(): Flowable<Either<ApiError, List<IntegrationItem>>> {
        return remoteDataSource.getIntegrationList()
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
    }
}
