/*
 * Calls the user service for follow toggles and profiles and turns each response into an Either.
 * Code 1 gives a Right holding the data. Any other code gives a Left holding the server message.
 */
package com.symelia.video.mine

import arrow.core.Either
import com.blankj.rxbus.RxBus
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.event.FollowStateChangeEvent
import com.symelia.video.model.resp.UserProfile
import io.reactivex.Flowable

class MineRemoteDataSource(private val serviceManager: ServiceManager) : app.repository.RemoteDataSource {
    /**
     * 变更关注状态
     */
    fun changeFollowState(userId: Long): Flowable<Either<ApiError, Int>> {
        return serviceManager.userService.followUser(userId)
            .map {
                when (it.code) {
                    1 -> {
                        // Posts the new state on RxBus before the value is emitted. Data 1 means
                        // followed, so data 0 or null posts false.
                        RxBus.getDefault().post(FollowStateChangeEvent(userId, it.data == 1))
                        // Null data becomes 0.
                        Either.right(it.data ?: 0)
                    }
                    else -> Either.left(ApiError.ErrorText(it.msg))
                }
            }
    }

    /**
     * 获取用户信息
     */
    fun getUserProfile(userId: Long): Flowable<Either<ApiError, UserProfile>> {
        // The mapping runs on whatever scheduler the caller picks, and MineRepository picks io.
        return serviceManager.userService.getUserProfile(userId)
            .map {
                when (it.code) {
                    1 -> {
                        Either.right(it.data)
                    }
                    else -> Either.left(ApiError.ErrorText(it.msg))
                }
            }
    }
}
