/*
 * Wraps the remote source's follow and profile streams so that the work runs on the io scheduler
 * and results arrive on the main scheduler.
 */
package com.symelia.video.mine

import app.core.AppSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.UserProfile
import io.reactivex.Flowable

class MineRepository(
    remoteDataSource: MineRemoteDataSource,
    localDataSource: LocalDataSource
) : DataSourcePair<MineRemoteDataSource, LocalDataSource>(remoteDataSource, localDataSource) {
    /**
     * Each call builds a new cold Flowable, and no request is sent until something subscribes.
     */
    fun changeFollowState(userId: Long): Flowable<Either<ApiError, Int>> = remoteDataSource
        .changeFollowState(userId)
        .subscribeOn(AppSchedulers.ioScheduler)
        .observeOn(AppSchedulers.mainScheduler)

    fun fetchUserProfile(userId: Long): Flowable<Either<ApiError, UserProfile>> = remoteDataSource
        .getUserProfile(userId)
        .subscribeOn(AppSchedulers.ioScheduler)
        .observeOn(AppSchedulers.mainScheduler)
}
