/*
 * Wraps ServiceManager's follow and search calls as Flowables of Either, where response code 1
 * means success and any other code becomes ApiError.ErrorText carrying the server message. The two
 * searches subscribe on the io scheduler here, while the follow call leaves threading to its
 * caller. A successful follow toggle also posts a FollowStateChangeEvent on RxBus.
 */
package com.symelia.video.ui.search

import app.core.AppSchedulers
import arrow.core.Either
import com.blankj.rxbus.RxBus
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.event.FollowStateChangeEvent
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.UserSearchInfo
import com.symelia.video.model.resp.VideoSearchInfo
import io.reactivex.Flowable
import io.reactivex.functions.Function

class SearchRemoteDataSource(private val serviceManager: ServiceManager) : app.repository.RemoteDataSource {

    /**
     * The event is posted inside map, so it fires on the thread that delivers the response and
     * again on every resubscription. For example, data 1 posts followed=true and emits right(1),
     * while data 0 posts false and emits right(0).
     */
    fun changeFollowState(userId: Long): Flowable<Either<ApiError, Int>> {
        return serviceManager.userService.followUser(userId).map {
            if (it.code != 1) {
                Either.left(ApiError.ErrorText(it.msg))
            } else {
                RxBus.getDefault().post(
                    FollowStateChangeEvent(
                        userId,
                        it.data == 1
                    )
                )
                // Null data becomes 0, which matches the false flag posted above.
                Either.right(it.data ?: 0)
            }
        }
    }

    fun searchUsers(content: String, page: Int): Flowable<Either<ApiError, List<UserSearchInfo>>> {
        return serviceManager.userService.searchUser(content, page)
            .subscribeOn(AppSchedulers.ioScheduler)
            .map(UserSearchMapper)
    }

    fun searchVideos(content: String, page: Int): Flowable<Either<ApiError, List<VideoSearchInfo>>> {
        return serviceManager.videoService.searchVideo(content, page)
            .subscribeOn(AppSchedulers.ioScheduler)
            .map(VideoSearchMapper)
    }

    /**
     * Checks code 1 and passes the data list through unchanged; any other code keeps only msg.
     */
    private object UserSearchMapper :
        Function<BaseResp<List<UserSearchInfo>>, Either<ApiError, List<UserSearchInfo>>> {
        override fun apply(baseResp: BaseResp<List<UserSearchInfo>>): Either<ApiError, List<UserSearchInfo>> {
            return if (baseResp.code != 1) {
                Either.left(ApiError.ErrorText(baseResp.msg))
            } else {
                Either.right(baseResp.data)
            }
        }
    }

    /**
     * Applies the same code-1 rule as UserSearchMapper to video results.
     */
    private object VideoSearchMapper :
        Function<BaseResp<List<VideoSearchInfo>>, Either<ApiError, List<VideoSearchInfo>>> {
        override fun apply(baseResp: BaseResp<List<VideoSearchInfo>>): Either<ApiError, List<VideoSearchInfo>> {
            return if (baseResp.code != 1) {
                Either.left(ApiError.ErrorText(baseResp.msg))
            } else {
                Either.right(baseResp.data)
            }
        }
    }
}
