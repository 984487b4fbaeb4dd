package com.symelia.video.collect.viewmodel

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.CollectInfo
import com.symelia.video.model.resp.CourseInfo
import com.symelia.video.model.resp.RecVideoInfo
import com.symelia.video.model.resp.WorksDataResp

/**
 * Each loader maps the service response through one of the mappers below. Code 1 yields the
 * payload via c.a.a.a.b, and other codes yield an ApiError via c.a.a.a.a.
 */
class MineRepository(private val serviceManager: ServiceManager): f.b.a.c.a.d_2 {
    fun loadWorks(userId: Long, page: Int): h.a.f_2<c.a.a<ApiError, WorksDataResp>> {
        return serviceManager.videoService.getWorksList(userId, page)
            .v(WorksDataMapper)
    }

    fun loadCollects(userId: Long, page: Int): h.a.f_2<c.a.a<ApiError, List<CollectInfo>>> {
        return serviceManager.videoService.getCollectList(userId, page)
            .v(CollectListMapper)
    }

    fun loadRecommendedVideos(type: Int, page: Int): h.a.f_2<c.a.a<ApiError, List<RecVideoInfo>>> {
        return serviceManager.videoService.getRecommendVideos(type, page)
            .v(RecVideoListMapper)
    }

    fun loadCourses(userId: Long): h.a.f_2<c.a.a<ApiError, List<CourseInfo>>> {
        return serviceManager.videoService.getCourseList(userId)
            .v(CourseListMapper)
    }

    /**
     * On code 1 this passes the whole WorksDataResp on, not a data field.
     */
    private object WorksDataMapper: h.a.b0.f_2<WorksDataResp, c.a.a<ApiError, WorksDataResp>> {
        override fun apply(response: WorksDataResp): c.a.a<ApiError, WorksDataResp> {
            return when(response.code){
                1 -> {
                    return c.a.a.a.b(response)
                }
                else -> {
                    c.a.a.a.a(ApiError.ErrorText(response.msg))
                }
            }
        }
    }

    /**
     * Any code other than 1, including 0, becomes ApiError.ErrorText carrying response.msg.
     */
    private object CollectListMapper: h.a.b0.f_2<BaseResp<List<CollectInfo>>, c.a.a<ApiError, List<CollectInfo>>> {
        override fun apply(response: BaseResp<List<CollectInfo>>): c.a.a<ApiError, List<CollectInfo>> {
            return when(response.code){
                1 -> {
                    return c.a.a.a.b(response.data)
                }
                else -> {
                    c.a.a.a.a(ApiError.ErrorText(response.msg))
                }
            }
        }
    }

    private object RecVideoListMapper: h.a.b0.f_2<BaseResp<List<RecVideoInfo>>, c.a.a<ApiError, List<RecVideoInfo>>> {
        override fun apply(response: BaseResp<List<RecVideoInfo>>): c.a.a<ApiError, List<RecVideoInfo>> {
            return when(response.code){
                1 -> {
                    return c.a.a.a.b(response.data)
                }
                else -> {
                    c.a.a.a.a(ApiError.ErrorText(response.msg))
                }
            }
        }
    }

    /**
     * This is the only mapper that treats code 0 separately. Code 0 gives ValidationError(msg),
     * code 1 gives response.data, and code 2 gives ErrorText(msg).
     */
    private object CourseListMapper: h.a.b0.f_2<BaseResp<List<CourseInfo>>, c.a.a<ApiError, List<CourseInfo>>> {
        override fun apply(response: BaseResp<List<CourseInfo>>): c.a.a<ApiError, List<CourseInfo>> {
            return when(response.code){
                0 -> {
                    return c.a.a.a.a(ApiError.ValidationError(response.msg))
                }
                1 -> {
                    return c.a.a.a.b(response.data)
                }
                else -> {
                    c.a.a.a.a(ApiError.ErrorText(response.msg))
                }
            }
        }
    }
}
