package com.symelia.video.hire.detail

import app.core.AppSchedulers
import app.repository.DataSourcePair

class DetailRepository(remoteDataSource: DetailRemoteDataSource,localDataSource: HireDetailBinding) : DataSourcePair<
        DetailRemoteDataSource,
        HireDetailBinding>(remoteDataSource,localDataSource) {

    /**
     * The request runs on the IO scheduler and results arrive on the UI scheduler.
     */
    fun getLiteCode(path:String) =
        remoteDataSource.getLiteCode(path)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)

    fun postJobCode(type:Long) =
        remoteDataSource.postJob(type)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)

}
