/*
 * Wraps four video-service requests (works, collects, recommended videos and courses) as Flowables
 * whose items are turned into Either values by stateless mapper objects. Each loader only forwards
 * its arguments to the service and attaches its mapper with map. Errors that the service Flowable
 * emits itself therefore pass through as stream errors rather than becoming Either.left. The works
 * mapper keeps the whole WorksDataResp on success, while the three BaseResp mappers unwrap its
 * data field.
 */
package com.symelia.video.collect.viewmodel

import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.CollectInfo
import com.symelia.video.model.resp.CourseInfo
import com.symelia.video.model.resp.RecVideoInfo
import com.symelia.video.model.resp.WorksDataResp
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Each loader maps the service response through one of the mappers below. Code 1 yields the
 * payload via Either.right, and other codes yield an ApiError via Either.left.
 */
class MineRepository(private val serviceManager: ServiceManager): app.repository.RemoteDataSource {
    fun loadWorks(userId: Long, page: Int): Flowable<Either<ApiError, WorksDataResp>> {
        return serviceManager.videoService.getWorksList(userId, page)
            .map(WorksDataMapper)
    }

    fun loadCollects(userId: Long, page: Int): Flowable<Either<ApiError, List<CollectInfo>>> {
        return serviceManager.videoService.getCollectList(userId, page)
            .map(CollectListMapper)
    }

    fun loadRecommendedVideos(type: Int, page: Int): Flowable<Either<ApiError, List<RecVideoInfo>>> {
        return serviceManager.videoService.getRecommendVideos(type, page)
            .map(RecVideoListMapper)
    }

    fun loadCourses(userId: Long): Flowable<Either<ApiError, List<CourseInfo>>> {
        return serviceManager.videoService.getCourseList(userId)
            .map(CourseListMapper)
    }

    /**
     * A singleton object, so one stateless instance is shared by every subscription to loadWorks.
     */
    private object WorksDataMapper: Function<WorksDataResp, Either<ApiError, WorksDataResp>> {
        override fun apply(response: WorksDataResp): Either<ApiError, WorksDataResp> {
            return when(response.code){
                1 -> {
                    // Unlike the list mappers, success returns the response itself, so callers get
                    // the full WorksDataResp rather than an unwrapped data field.
                    return Either.right(response)
                }
                else -> {
                    Either.left(ApiError.ErrorText(response.msg))
                }
            }
        }
    }

    /**
     * Same shape as RecVideoListMapper. A change to the code 1 convention has to be made in each
     * mapper separately.
     */
    private object CollectListMapper: Function<BaseResp<List<CollectInfo>>, Either<ApiError, List<CollectInfo>>> {
        override fun apply(response: BaseResp<List<CollectInfo>>): Either<ApiError, List<CollectInfo>> {
            return when(response.code){
                1 -> {
                    return Either.right(response.data)
                }
                else -> {
                    Either.left(ApiError.ErrorText(response.msg))
                }
            }
        }
    }

    private object RecVideoListMapper: Function<BaseResp<List<RecVideoInfo>>, Either<ApiError, List<RecVideoInfo>>> {
        override fun apply(response: BaseResp<List<RecVideoInfo>>): Either<ApiError, List<RecVideoInfo>> {
            return when(response.code){
                1 -> {
                    return Either.right(response.data)
                }
                else -> {
                    Either.left(ApiError.ErrorText(response.msg))
                }
            }
        }
    }

    private object CourseListMapper: Function<BaseResp<List<CourseInfo>>, Either<ApiError, List<CourseInfo>>> {
        override fun apply(response: BaseResp<List<CourseInfo>>): Either<ApiError, List<CourseInfo>> {
            return when(response.code){
                // Only course loading splits out code 0 as a ValidationError, so callers can tell
                // it apart from other failures. For example, code 0 gives ValidationError(msg) and
                // code 2 gives ErrorText(msg).
                0 -> {
                    return Either.left(ApiError.ValidationError(response.msg))
                }
                1 -> {
                    return Either.right(response.data)
                }
                else -> {
                    Either.left(ApiError.ErrorText(response.msg))
                }
            }
        }
    }
}
