package com.symelia.video.playlist

import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.StandardVideoBean
import app.core.AppSchedulers
import app.repository.DataSourcePair
import io.reactivex.Flowable

/**
 * 处理视频数据的仓库
 */
class VideoRepository(
    remoteDataSource: VideoRemoteDataSource,
    localDataSource: PlayListEmptyModule
) : DataSourcePair<VideoRemoteDataSource, PlayListEmptyModule>(remoteDataSource, localDataSource) {

    /**
     * 对视频进行打分
     * @param videoId
     * @param score 分数
     */
    fun appraise(videoId: Long, score: Int): Flowable<Either<ApiError, String>> {
        // subscribeOn sets where the request runs and observeOn sets where results are delivered.
        // Every method here uses the same AppSchedulers.ioScheduler / AppSchedulers.mainScheduler
        // pair, so view model handlers always receive on the main scheduler.
        return remoteDataSource.appraise(videoId, score).subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
    }

    /**
     * 删除视频
     * @param videoId
     */
    fun deleteVideo(videoId: Long): Flowable<Either<ApiError, Int>> {
        return remoteDataSource.deleteVideo(videoId).subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
    }

    /**
     * 根据id获取视频详情
     * @param videoId
     */
    fun getSingleVideo(videoId: Long): Flowable<Either<ApiError, StandardVideoBean>> {
        return remoteDataSource.getSingleVideo(videoId).subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
    }

    /**
     * 点赞
     * @param videoId
     */
    fun likeVideo(videoId: Long): Flowable<Either<ApiError, Int>> {
        return remoteDataSource.likeVideo(videoId).subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
    }

    /**
     * 获取视频列表, 分页获取
     * @param category 分类
     * @param page 获取的分页
     */
    fun getVideoList(category: Int, page: Int): Flowable<Either<ApiError, List<StandardVideoBean>>> {
        return remoteDataSource.getVideoList(category, page).subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
    }
}
