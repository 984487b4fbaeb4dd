package com.symelia.video.playlist

import c.a.a
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.common.convertToStandardVideo
import com.symelia.video.model.bean.StandardVideoBean
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.RecVideoInfo
import app.repository.d_2
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Each call maps the server's BaseResp by its code. In every mapper here, only code 1 counts as
 * success.
 */
class VideoRemoteDataSource(
    private val serviceManager: ServiceManager
) : d_2 {

    /**
     * 对视频进行打分
     * @param videoId
     * @param score 分数
     */
    fun appraise(videoId: Long, score: Int): Flowable<a<ApiError, String>> {
        return serviceManager.videoService.appraiseVideo(videoId, score)
                .map(AppraiseMapper)
    }

    /**
     * 删除视频
     * @param videoId
     */
    fun deleteVideo(videoId: Long): Flowable<a<ApiError, Int>> {
        return serviceManager.videoService.deleteVideo(videoId)
                .map(DeleteVideoMapper)
    }

    /**
     * 根据id获取视频
     */
    fun getSingleVideo(id: Long): Flowable<a<ApiError, StandardVideoBean>> {
        return serviceManager.videoService.getVideoDetail(id)
                .map(SingleVideoMapper)
    }

    /**
     * 获取视频列表, 分页获取
     * @param category 分类
     * @param page 页码
     */
    fun getVideoList(category: Int, page: Int): Flowable<a<ApiError, List<StandardVideoBean>>> {
        return serviceManager.videoService.getRecommendVideos(category, page)
                .map(VideoListMapper)
    }

    /**
     * 点赞
     * @param videoId the video
     */
    fun likeVideo(videoId: Long): Flowable<a<ApiError, Int>> {
        return serviceManager.videoService.likeVideo(videoId)
                .map(LikeVideoMapper)
    }


    private object AppraiseMapper : Function<BaseResp<Any>, a<ApiError, String>> {
        override fun apply(it: BaseResp<Any>): a<ApiError, String> {
            // Success carries the server msg, not data. Any other code wraps msg in
            // ApiError.ErrorText.
            return if (it.code != 1) a.a.a(ApiError.ErrorText(it.msg))
            else a.a.b(it.msg)
        }
    }

    private object DeleteVideoMapper : Function<BaseResp<Int>, a<ApiError, Int>> {
        override fun apply(it: BaseResp<Int>): a<ApiError, Int> {
            // Success carries it.code, which is always 1 on this branch, not it.data.
            return if (it.code != 1) a.a.a(ApiError.ErrorText(it.msg))
            else a.a.b(it.code)
        }
    }

    private object SingleVideoMapper : Function<BaseResp<StandardVideoBean>, a<ApiError, StandardVideoBean>> {
        override fun apply(it: BaseResp<StandardVideoBean>): a<ApiError, StandardVideoBean> {
            // Code 0 becomes ApiError.TimeoutError and drops msg. Codes other than 0 and 1 keep
            // msg in ErrorText.
            return when (it.code) {
                1 -> a.a.b(it.data)
                0 -> a.a.a(ApiError.TimeoutError)
                else -> a.a.a(ApiError.ErrorText(it.msg))
            }
        }
    }

    private object VideoListMapper : Function<BaseResp<List<RecVideoInfo>>, a<ApiError, List<StandardVideoBean>>> {
        override fun apply(it: BaseResp<List<RecVideoInfo>>): a<ApiError, List<StandardVideoBean>> {
            return if (it.code != 1) a.a.a(ApiError.ErrorText(it.msg))
            else {
                // Converts each RecVideoInfo in server order. An empty data list gives an empty
                // result.
                val list = mutableListOf<StandardVideoBean>()
                for (element in it.data) {
                    list.add(element.convertToStandardVideo())
                }
                a.a.b(list)
            }
        }
    }

    private object LikeVideoMapper : Function<BaseResp<Int>, a<ApiError, Int>> {
        override fun apply(it: BaseResp<Int>): a<ApiError, Int> {
            // Unlike the delete mapper, success here carries it.data.
            return if (it.code != 1) a.a.a(ApiError.ErrorText(it.msg))
            else a.a.b(it.data)
        }
    }

}
