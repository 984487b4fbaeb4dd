package com.symelia.video.ui.mine.follow

import app.repository.DataSourcePair
import app.base.core.util.RxSchedulers
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.FollowInfo

class FollowRepository(remoteDataSource: FollowRemoteDataSource, localDataSource: FollowRoute) :
    DataSourcePair<FollowRemoteDataSource, FollowRoute>(remoteDataSource, localDataSource) {
    /**
     * Each method here pairs the remote call with RxSchedulers.ioScheduler and RxSchedulers.ui;
     * keep all three alike when changing one.
     */
    fun changeFollowState(userId: Long): h.a.f_2<c.a.a<ApiError, Int>> {
        return remoteDataSource.changeFollowState(userId).K(RxSchedulers.ioScheduler)
            .w(RxSchedulers.ui)
    }

    fun getFollowing(userId: Long, page: Int): h.a.f_2<c.a.a<ApiError, List<FollowInfo>>> {
        return remoteDataSource.getFollowing(userId, page).K(RxSchedulers.ioScheduler)
            .w(RxSchedulers.ui)
    }

    fun getFollowers(userId: Long, page: Int): h.a.f_2<c.a.a<ApiError, List<FollowInfo>>> {
        return remoteDataSource.getFollowers(userId, page).K(RxSchedulers.ioScheduler)
            .w(RxSchedulers.ui)
    }
}
