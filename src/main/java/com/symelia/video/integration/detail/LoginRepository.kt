package com.symelia.video.integration.detail

import app.core.AppSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import io.reactivex.Flowable

class LoginRepository(
    remoteDataSource: RemoteDataSource,
    localDataSource: IntegrationDetailConfig
) : DataSourcePair<RemoteDataSource, IntegrationDetailConfig>(remoteDataSource, localDataSource) {

    /**
     * Both methods append the same subscribeOn and observeOn calls to the remote request, so the two chains stay
     * configured alike.
     */
    fun getLiteQrCode(path: String): Flowable<Either<ApiError, String>> = remoteDataSource
        .getQrCode(path = path).subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)

    fun postItem(id: Long): Flowable<Either<ApiError, List<Any>>> =
        remoteDataSource.sendCompanyMessage(id = id).subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
}
