/*
 * A thin layer between the comment view model and CommentRemoteDataSource. Each method forwards to
 * the remote source with the same arguments and only adds scheduling. The CommentDialogDelegate
 * passed as the local side goes to DataSourcePair, and these methods do not use it.
 */
package com.symelia.video.comment

import app.core.AppSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.CommentInfo
import io.reactivex.Flowable

/**
 * 视频评论的仓库: requests run on the io scheduler and results arrive on the main thread.
 */
class CommentRepository(
    remoteDataSource: CommentRemoteDataSource,
    localDataSource: CommentDialogDelegate
) : DataSourcePair<CommentRemoteDataSource, CommentDialogDelegate>(remoteDataSource, localDataSource) {

    fun commentVideo(videoId: Long, content: String): Flowable<Either<ApiError, String>> {
        // subscribeOn moves the subscription, and with it the network call, onto the io scheduler.
        // observeOn then delivers the Either on the main scheduler, so callbacks may touch views.
        // All three methods apply the same pair.
        return remoteDataSource.commentVideo(videoId, content)
            .subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
    }

    fun loadVideoComments(videoId: Long, page: Int): Flowable<Either<ApiError, List<CommentInfo>>> {
        return remoteDataSource.loadVideoComments(videoId, page)
            .subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
    }

    fun requestCommentLike(commentId: Long): Flowable<Either<ApiError, Int>> {
        return remoteDataSource.requestCommentLike(commentId)
            .subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
    }
}
