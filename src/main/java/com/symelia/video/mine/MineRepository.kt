package com.symelia.video.mine

import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.UserProfile

/**
 * Success and error wrapping happens in MineRemoteDataSource; these methods only chain the same
 * two calls onto its results.
 */
class MineRepository(
    remoteDataSource: MineRemoteDataSource,
    localDataSource: LocalDataSource
) : f.b.a.c.a.a<MineRemoteDataSource, LocalDataSource>(remoteDataSource, localDataSource) {
    fun changeFollowState(userId: Long): h.a.f_2<c.a.a<ApiError, Int>> = b()
        .changeFollowState(userId)
        .K(f.b.a.f.b_2.a())
        .w(f.b.a.f.b_2.b())

    fun fetchUserProfile(userId: Long): h.a.f_2<c.a.a<ApiError, UserProfile>> = b()
        .getUserProfile(userId)
        .K(f.b.a.f.b_2.a())
        .w(f.b.a.f.b_2.b())
}
