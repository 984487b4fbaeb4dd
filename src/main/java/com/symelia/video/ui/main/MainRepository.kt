package com.symelia.video.ui.main

import arrow.core.Either
import app.repository.DataSourcePair
import app.core.AppSchedulers
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.CheckUpdateInfo
import io.reactivex.Flowable

class MainRepository(remoteDataSource: MainRemoteDataSource, localDataSource: MainModule) :
    DataSourcePair<MainRemoteDataSource, MainModule>(remoteDataSource, localDataSource) {

    //检查更新
    fun checkUpdate(): Flowable<Either<ApiError, CheckUpdateInfo>> {
        // The subscribeOn closest to the source wins, so the data source's io already applies here
        // and this one matters only for getAuth. Results arrive on ui.
        return remoteDataSource.checkUpdate()
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    //检查授权
    fun getAuth(): Flowable<Either<ApiError, Int>> {
        return remoteDataSource.getAuth()
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }
}
