/*
 * Exposes the remote calls to SplashViewModel, passing SplashRouter as the local half of the pair.
 * getStartPage also moves the work to the io scheduler and delivers results on the main scheduler.
 */
package com.symelia.video.ui.splash

import io.reactivex.Flowable
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.UserProfile

import app.core.AppSchedulers
import app.repository.DataSourcePair

class SplashRepository(remoteDataSource: RemoteDataSource, localDataSource: SplashRouter) : DataSourcePair<RemoteDataSource, SplashRouter>(remoteDataSource,localDataSource) {

    fun getUserProfileResult(): Flowable<Either<ApiError, UserProfile>> = remoteDataSource.getUserProfile()

    fun getStartPage(): Flowable<Either<ApiError, String>> = remoteDataSource.getStartPage().subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
}
