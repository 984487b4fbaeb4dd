/*
 * Gives the view model the follow operations by delegating to the remote data source. Each call
 * subscribes on the io scheduler and delivers on the main scheduler. FollowRoute is passed as the
 * local half of the DataSourcePair, but none of these methods read it. Response codes other than 1
 * arrive as Left values, not as stream errors.
 */
package com.symelia.video.ui.mine.follow

import app.repository.DataSourcePair
import app.core.AppSchedulers
import arrow.core.Either
import io.reactivex.Flowable
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.FollowInfo

class FollowRepository(remoteDataSource: FollowRemoteDataSource, localDataSource: FollowRoute) :
    DataSourcePair<FollowRemoteDataSource, FollowRoute>(remoteDataSource, localDataSource) {
    /**
     * Each method here pairs the remote call with AppSchedulers.ioScheduler and AppSchedulers.mainScheduler;
     * keep all three alike when changing one.
     */
    fun changeFollowState(userId: Long): Flowable<Either<ApiError, Int>> {
        // Because of subscribeOn, both the network call and the RxBus post in the data source run
        // on the io scheduler. observeOn then lets subscribers update views directly.
        return remoteDataSource.changeFollowState(userId).subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    fun getFollowing(userId: Long, page: Int): Flowable<Either<ApiError, List<FollowInfo>>> {
        return remoteDataSource.getFollowing(userId, page).subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    fun getFollowers(userId: Long, page: Int): Flowable<Either<ApiError, List<FollowInfo>>> {
        return remoteDataSource.getFollowers(userId, page).subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }
}
