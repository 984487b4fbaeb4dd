package com.symelia.video.playlist

import c.a.a
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.StandardVideoBean
import app.core.b_2
import io.reactivex.Flowable

/**
 * 处理视频数据的仓库
 */
class VideoRepository(
    remoteDataSource: VideoRemoteDataSource,
    localDataSource: VideoLocalDataSource
) : f.b.a.c.a.a<VideoRemoteDataSource, VideoLocalDataSource>(remoteDataSource, localDataSource) {

    /**
     * 对视频进行打分
     * @param videoId
     * @param score 分数
     */
    fun appraise(videoId: Long, score: Int): Flowable<a<ApiError, String>> {
        // subscribeOn sets where the request runs and observeOn sets where results are delivered.
        // Every method here uses the same b_2.d.a() / b_2.d.b() pair, so view model handlers
        // always receive on b_2.d.b().
        return b().appraise(videoId, score).subscribeOn(b_2.d.a()).observeOn(b_2.d.b())
    }

    /**
     * 删除视频
     * @param videoId
     */
    fun deleteVideo(videoId: Long): Flowable<a<ApiError, Int>> {
        return b().deleteVideo(videoId).subscribeOn(b_2.d.a()).observeOn(b_2.d.b())
    }

    /**
     * 根据id获取视频详情
     * @param videoId
     */
    fun getSingleVideo(videoId: Long): Flowable<a<ApiError, StandardVideoBean>> {
        return b().getSingleVideo(videoId).subscribeOn(b_2.d.a()).observeOn(b_2.d.b())
    }

    /**
     * 点赞
     * @param videoId
     */
    fun likeVideo(videoId: Long): Flowable<a<ApiError, Int>> {
        return b().likeVideo(videoId).subscribeOn(b_2.d.a()).observeOn(b_2.d.b())
    }

    /**
     * 获取视频列表, 分页获取
     * @param category 分类
     * @param page 获取的分页
     */
    fun getVideoList(category: Int, page: Int): Flowable<a<ApiError, List<StandardVideoBean>>> {
        return b().getVideoList(category, page).subscribeOn(b_2.d.a()).observeOn(b_2.d.b())
    }
}
