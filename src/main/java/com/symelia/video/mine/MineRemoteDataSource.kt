package com.symelia.video.mine

import com.blankj.rxbus.RxBus
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.event.FollowStateChangeEvent
import com.symelia.video.model.resp.UserProfile

class MineRemoteDataSource(private val serviceManager: ServiceManager) : f.b.a.c.a.d_2 {
    /**
     * 变更关注状态
     */
    fun changeFollowState(userId: Long): h.a.f_2<c.a.a<ApiError, Int>> {
        return serviceManager.userService.changeFollowState(userId)
            .v {
                // Code 1 means success; any other code becomes an ErrorText carrying the server
                // message.
                when (it.code) {
                    1 -> {
                        // The follow event is posted before the result is emitted, with followed
                        // true only when data is 1.
                        RxBus.getDefault().post(FollowStateChangeEvent(userId, it.data == 1))
                        c.a.a.a.b(it.data)
                    }
                    else -> c.a.a.a.a(ApiError.ErrorText(it.msg))
                }
            }
    }

    /**
     * 获取用户信息
     */
    fun getUserProfile(userId: Long): h.a.f_2<c.a.a<ApiError, UserProfile>> {
        return serviceManager.userService.getUserProfile(userId)
            .v {
                when (it.code) {
                    1 -> {
                        c.a.a.a.b(it.data)
                    }
                    else -> c.a.a.a.a(ApiError.ErrorText(it.msg))
                }
            }
    }
}
