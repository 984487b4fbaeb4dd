package com.symelia.video.ui.search

import com.blankj.rxbus.RxBus
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.event.FollowStateChangeEvent
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.UserSearchInfo
import com.symelia.video.model.resp.VideoSearchInfo

class SearchRemoteDataSource(private val serviceManager: ServiceManager) : f.b.a.c.a.d_2 {

    fun changeFollowState(userId: Long): h.a.f_2<c.a.a<ApiError, Int>> {
        // Code 1 means success; any other code becomes ApiError.ErrorText carrying the server
        // message. Only on success is FollowStateChangeEvent posted on RxBus, before the value is
        // returned. data == 1 is read as now following, and any other value as not following.
        return serviceManager.userService.followUser(userId).v {
            if (it.code != 1) {
                c.a.a.a.a(ApiError.ErrorText(it.msg))
            } else {
                RxBus.getDefault().post(
                    FollowStateChangeEvent(
                        userId,
                        it.data == 1
                    )
                )
                c.a.a.a.b(it.data)
            }
        }
    }

    fun searchUsers(content: String, page: Int): h.a.f_2<c.a.a<ApiError, List<UserSearchInfo>>> {
        return serviceManager.userService.searchUser(content, page)
            .K(f.b.a.f.b_2.d.a())
            .v(UserSearchMapper)
    }

    fun searchVideos(content: String, page: Int): h.a.f_2<c.a.a<ApiError, List<VideoSearchInfo>>> {
        return serviceManager.videoService.searchVideo(content, page)
            .K(f.b.a.f.b_2.d.a())
            .v(VideoSearchMapper)
    }

    /**
     * Same rule as changeFollowState without the event: code 1 passes data through unchanged, and
     * anything else becomes ApiError.ErrorText.
     */
    private object UserSearchMapper :
        h.a.b0.f_2<BaseResp<List<UserSearchInfo>>, c.a.a<ApiError, List<UserSearchInfo>>> {
        override fun apply(baseResp: BaseResp<List<UserSearchInfo>>): c.a.a<ApiError, List<UserSearchInfo>> {
            return if (baseResp.code != 1) {
                c.a.a.a.a(ApiError.ErrorText(baseResp.msg))
            } else {
                c.a.a.a.b(baseResp.data)
            }
        }
    }

    private object VideoSearchMapper :
        h.a.b0.f_2<BaseResp<List<VideoSearchInfo>>, c.a.a<ApiError, List<VideoSearchInfo>>> {
        override fun apply(baseResp: BaseResp<List<VideoSearchInfo>>): c.a.a<ApiError, List<VideoSearchInfo>> {
            return if (baseResp.code != 1) {
                c.a.a.a.a(ApiError.ErrorText(baseResp.msg))
            } else {
                c.a.a.a.b(baseResp.data)
            }
        }
    }
}
