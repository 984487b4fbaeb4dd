/*
 * Calls the comment endpoints of ServiceManager's video and message services and turns each
 * BaseResp into an Arrow Either in a map step. A server-side refusal therefore travels as a Left
 * value, not as an error signal. Transport failures are not mapped here and still reach
 * subscribers through onError. The three mappers are stateless objects shared by every call.
 */
package com.symelia.video.comment

import app.repository.RemoteDataSource
import arrow.core.Either
import com.symelia.video.api.ServiceManager
import com.symelia.video.error.ApiError
import com.symelia.video.model.req.CommentRequest
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.CommentInfo
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Remote side of the video comments: list, post and like. Only code 1 counts as success; any other
 * code reaches callers as ApiError.ErrorText carrying the server msg.
 */
class CommentRemoteDataSource(
    private val serviceManager: ServiceManager
) : RemoteDataSource {

    /**
     * 评论视频, success carries the server msg
     */
    fun commentVideo(videoId: Long, content: String): Flowable<Either<ApiError, String>> {
        // The body pairs the video id with the text exactly as given; nothing on this path trims
        // it or rejects an empty string.
        return serviceManager.videoService.postComment(CommentRequest(video_id = videoId, content = content))
            .map(PostCommentMapper)
    }

    /**
     * 获取视频评论列表
     */
    fun loadVideoComments(videoId: Long, page: Int): Flowable<Either<ApiError, List<CommentInfo>>> {
        return serviceManager.videoService.getVideoComments(videoId, page)
            .map(CommentListMapper)
    }

    /**
     * 评论点赞, success carries 1 (liked) or 2 (like removed)
     */
    fun requestCommentLike(commentId: Long): Flowable<Either<ApiError, Int>> {
        return serviceManager.messageService.likeComment(commentId)
            .map(LikeCommentMapper)
    }

    /**
     * Declared as objects, so map reuses one Function instance per response type instead of
     * creating a new one for each call.
     */
    private object PostCommentMapper : Function<BaseResp<Any?>, Either<ApiError, String>> {
        override fun apply(it: BaseResp<Any?>): Either<ApiError, String> {
            // data is ignored for posting, and both branches carry it.msg; only the side differs.
            // For example, code 1 gives Right(msg) and code 0 gives Left(ErrorText(msg)).
            return if (it.code != 1) Either.left(ApiError.ErrorText(it.msg))
            else Either.right(it.msg)
        }
    }

    private object CommentListMapper : Function<BaseResp<List<CommentInfo>>, Either<ApiError, List<CommentInfo>>> {
        override fun apply(it: BaseResp<List<CommentInfo>>): Either<ApiError, List<CommentInfo>> {
            // A missing data list is treated as an empty one.
            return if (it.code != 1) Either.left(ApiError.ErrorText(it.msg))
            else Either.right(it.data ?: emptyList())
        }
    }

    private object LikeCommentMapper : Function<BaseResp<Int>, Either<ApiError, Int>> {
        override fun apply(it: BaseResp<Int>): Either<ApiError, Int> {
            // On code 1 the Right value is data unchanged. The mapper does not check that it is 1
            // or 2, so callers decide what any other value means.
            return if (it.code != 1) Either.left(ApiError.ErrorText(it.msg))
            else Either.right(it.data)
        }
    }
}
