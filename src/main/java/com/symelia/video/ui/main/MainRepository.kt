/*
 * Forwards update and auth requests to the remote source and delivers their results on
 * RxSchedulers.ui; the local MainModule source is held but not used here.
 */
package com.symelia.video.ui.main

import app.core.RxSchedulers
import arrow.core.Either
import app.repository.DataSourcePair
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.CheckUpdateInfo
import io.reactivex.Flowable

class MainRepository(remoteDataSource: MainRemoteDataSource, localDataSource: MainModule) :
    DataSourcePair<MainRemoteDataSource, MainModule>(remoteDataSource, localDataSource) {

    //检查更新
    fun checkUpdate(): Flowable<Either<ApiError, CheckUpdateInfo>> {
        return remoteDataSource.checkUpdate()
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
    }

    //检查授权
    fun getAuth(): Flowable<Either<ApiError, Int>> {
        // The remote getAuth sets no scheduler, so this subscribeOn decides the thread the auth
        // request starts on.
        return remoteDataSource.getAuth()
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
    }
}
