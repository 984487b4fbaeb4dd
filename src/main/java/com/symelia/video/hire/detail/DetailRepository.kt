/*
 * Exposes the remote source's two calls with the work subscribed on the IO scheduler and results
 * observed on the UI scheduler, so callers can subscribe from a view and update it directly.
 */
package com.symelia.video.hire.detail

import app.core.RxSchedulers
import app.repository.DataSourcePair

class DetailRepository(remoteDataSource: DetailRemoteDataSource,localDataSource: HireDetailBinding) : DataSourcePair<
        DetailRemoteDataSource,
        HireDetailBinding>(remoteDataSource,localDataSource) {

    fun getLiteCode(path:String) =
        remoteDataSource.getLiteCode(path)
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn(RxSchedulers.ui)

    fun postJobCode(type:Long) =
        remoteDataSource.postJob(type)
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn(RxSchedulers.ui)

}
