/*
 * Wraps each video service call and converts its BaseResp reply into an Either. A reply code of 1
 * puts the payload on the right; any other code puts an ApiError on the left. Each public method
 * pairs one service call with one private mapper object. No threading is applied here;
 * VideoRepository adds the schedulers.
 */
package com.symelia.video.playlist

import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.common.convertToStandardVideo
import com.symelia.video.model.bean.StandardVideoBean
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.RecVideoInfo
import app.repository.RemoteDataSource
import io.reactivex.Flowable
import io.reactivex.functions.Function

class VideoRemoteDataSource(
    private val serviceManager: ServiceManager
) : RemoteDataSource {

    /**
     * 对视频进行打分
     * @param videoId
     * @param score 分数
     */
    fun appraise(videoId: Long, score: Int): Flowable<Either<ApiError, String>> {
        return serviceManager.videoService.appraiseVideo(videoId, score)
                .map(AppraiseMapper)
    }

    /**
     * 删除视频
     * @param videoId
     */
    fun deleteVideo(videoId: Long): Flowable<Either<ApiError, Int>> {
        return serviceManager.videoService.deleteVideo(videoId)
                .map(DeleteVideoMapper)
    }

    /**
     * 根据id获取视频
     */
    fun getSingleVideo(id: Long): Flowable<Either<ApiError, StandardVideoBean>> {
        return serviceManager.videoService.getVideoDetail(id)
                .map(SingleVideoMapper)
    }

    /**
     * 获取视频列表, 分页获取
     * @param category 分类
     * @param page 页码
     */
    fun getVideoList(category: Int, page: Int): Flowable<Either<ApiError, List<StandardVideoBean>>> {
        return serviceManager.videoService.getRecommendVideos(category, page)
                .map(VideoListMapper)
    }

    /**
     * 点赞
     * @param videoId the video
     */
    fun likeVideo(videoId: Long): Flowable<Either<ApiError, Int>> {
        return serviceManager.videoService.likeVideo(videoId)
                .map(LikeVideoMapper)
    }


    /**
     * Stateless mapper objects are shared across calls, since apply depends only on its argument.
     */
    private object AppraiseMapper : Function<BaseResp<Any?>, Either<ApiError, String>> {
        override fun apply(it: BaseResp<Any?>): Either<ApiError, String> {
            // On success the server's msg text is the result, so both branches carry msg.
            return if (it.code != 1) Either.left(ApiError.ErrorText(it.msg))
            else Either.right(it.msg)
        }
    }

    private object DeleteVideoMapper : Function<BaseResp<Int?>, Either<ApiError, Int>> {
        override fun apply(it: BaseResp<Int?>): Either<ApiError, Int> {
            // On success this returns the reply code itself, which is always 1 here.
            return if (it.code != 1) Either.left(ApiError.ErrorText(it.msg))
            else Either.right(it.code)
        }
    }

    private object SingleVideoMapper : Function<BaseResp<StandardVideoBean>, Either<ApiError, StandardVideoBean>> {
        override fun apply(it: BaseResp<StandardVideoBean>): Either<ApiError, StandardVideoBean> {
            // Code 0 maps to TimeoutError instead of the message; any other code besides 1, for
            // example 5, gives ErrorText(msg).
            return when (it.code) {
                1 -> Either.right(it.data)
                0 -> Either.left(ApiError.TimeoutError)
                else -> Either.left(ApiError.ErrorText(it.msg))
            }
        }
    }

    private object VideoListMapper : Function<BaseResp<List<RecVideoInfo>>, Either<ApiError, List<StandardVideoBean>>> {
        override fun apply(it: BaseResp<List<RecVideoInfo>>): Either<ApiError, List<StandardVideoBean>> {
            return if (it.code != 1) Either.left(ApiError.ErrorText(it.msg))
            else {
                val list = mutableListOf<StandardVideoBean>()
                // Each RecVideoInfo is converted in order; an empty data list gives Right of an
                // empty list, which loadVideos treats as a Success.
                for (element in it.data) {
                    list.add(element.convertToStandardVideo())
                }
                Either.right(list)
            }
        }
    }

    private object LikeVideoMapper : Function<BaseResp<Int?>, Either<ApiError, Int>> {
        override fun apply(it: BaseResp<Int?>): Either<ApiError, Int> {
            // Unlike the delete mapper, success here carries it.data (0 when the server sends none).
            return if (it.code != 1) Either.left(ApiError.ErrorText(it.msg))
            else Either.right(it.data ?: 0)
        }
    }

}
