/*
 * Wraps three video-service calls (toggle collect, share to friends, share to moments) and turns
 * each response into an Either through a stateless mapper object. ShareRepository passes these
 * results on unchanged apart from thread switching, and ShareViewModel consumes them.
 */
package com.symelia.video.feed.share

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp
import app.repository.RemoteDataSource
import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Each call turns the raw BaseResp into Either<ApiError, T> inside the mapper. A non-success code
 * reaches callers as an ApiError.ErrorText value, not as a thrown error.
 */
class ShareRemoteDataSource(
    private val serviceManager: ServiceManager
): RemoteDataSource {

    fun switchCollect(
        videoId: Long
    ): Flowable<Either<ApiError, Int>> {
        return serviceManager.videoService.collectVideo(
            videoId = videoId
        ).map(SwitchCollectMapper)
    }

    fun uploadSession(
        videoId: Long
    ): Flowable<Either<ApiError, String>> {
        return serviceManager.videoService.shareVideoToFriends(
            videoId = videoId
        ).map(UploadSessionMapper)
    }

    fun uploadTimeline(
        videoId: Long
    ): Flowable<Either<ApiError, String>> {
        return serviceManager.videoService.shareVideoToMoments(
            videoId = videoId
        ).map(UploadTimelineMapper)
    }

    private object SwitchCollectMapper : Function<BaseResp<Int?>, Either<ApiError, Int>> {

        override fun apply(it: BaseResp<Int?>): Either<ApiError, Int> {
            return when (it.code) {
                // Codes 1 and 2 both count as success and pass the data through, defaulting to 0
                // when it is absent: code 2 with null data gives Right(0), while code 0 gives
                // Left(ErrorText(msg)).
                1, 2 -> Either.right(it.data ?: 0)
                else -> Either.left(ApiError.ErrorText(it.msg))
            }
        }

    }

    private object UploadSessionMapper : Function<BaseResp<Any?>, Either<ApiError, String>> {

        override fun apply(it: BaseResp<Any?>): Either<ApiError, String> {
            return when (it.code) {
                // Only code 1 succeeds, and the result is the response's msg text, not its data;
                // any other code, including 2, becomes Left.
                1 -> Either.right(it.msg)
                else -> Either.left(ApiError.ErrorText(it.msg))
            }
        }

    }

    private object UploadTimelineMapper : Function<BaseResp<Any?>, Either<ApiError, String>> {

        override fun apply(it: BaseResp<Any?>): Either<ApiError, String> {
            return when (it.code) {
                // Same rule as UploadSessionMapper: code 1 yields Right(msg).
                1 -> Either.right(it.msg)
                else -> Either.left(ApiError.ErrorText(it.msg))
            }
        }

    }

}
