/*
 * Wraps the user service's follow endpoints and maps each response envelope to an Either. Any code
 * other than 1 becomes a Left holding ApiError.ErrorText with the response message; otherwise the
 * data is returned as a Right. A successful follow toggle also posts a FollowStateChangeEvent on
 * the default RxBus so other listeners can react. No schedulers are applied here; threading is
 * left to the caller.
 */
package com.symelia.video.ui.mine.follow

import app.repository.RemoteDataSource
import arrow.core.Either
import com.blankj.rxbus.RxBus
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.event.FollowStateChangeEvent
import com.symelia.video.model.resp.FollowInfo
import io.reactivex.Flowable

class FollowRemoteDataSource(private val serviceManager: ServiceManager) : RemoteDataSource {

    /**
     * 关注/取消关注
     */
    fun changeFollowState(userId: Long): Flowable<Either<ApiError, Int>> {
        return serviceManager.userService.followUser(userId).map { resp ->
            if (resp.code != 1) {
                return@map Either.left(ApiError.ErrorText(resp.msg))
            } else {
                // The post happens inside map, so it runs once per successful emission on the
                // upstream's thread. The flag is true only when data equals 1; null or any other
                // value gives false.
                RxBus.getDefault().post(FollowStateChangeEvent(userId, resp.data == 1))
                // A null data field becomes 0 here instead of failing the stream.
                return@map Either.right(resp.data ?: 0)
            }
        }
    }

    /**
     * 获取正在关注
     */
    fun getFollowing(userId: Long, page: Int): Flowable<Either<ApiError, List<FollowInfo>>> {
        // getFollowing and getFollowers differ only in the endpoint called. The page value is
        // forwarded unchanged.
        return serviceManager.userService.getFollowingInfo(userId, page).map { resp ->
                if (resp.code != 1) {
                    return@map Either.left(ApiError.ErrorText(resp.msg))
                } else {
                    return@map Either.right(resp.data)
                }
            }
    }

    /**
     * 获取我的粉丝
     */
    fun getFollowers(userId: Long, page: Int): Flowable<Either<ApiError, List<FollowInfo>>> {
        return serviceManager.userService.getFollowerInfo(userId, page).map { resp ->
                if (resp.code != 1) {
                    return@map Either.left(ApiError.ErrorText(resp.msg))
                } else {
                    return@map Either.right(resp.data)
                }
            }
    }
}
