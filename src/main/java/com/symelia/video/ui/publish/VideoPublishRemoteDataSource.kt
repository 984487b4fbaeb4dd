/*
 * Calls the video service's publish endpoint on the IO scheduler and converts each response into
 * an Either. An ApiError with the server text goes on the left, and the response code goes on the
 * right.
 */
package com.symelia.video.ui.publish

import app.core.RxSchedulers
import app.repository.RemoteDataSource
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.req.VideoPublishRequest
import com.symelia.video.model.resp.BaseResp
import io.reactivex.Flowable
import io.reactivex.functions.Function

class VideoPublishRemoteDataSource(private val serviceManager: ServiceManager) : RemoteDataSource {

    fun publishVideo(request: VideoPublishRequest): Flowable<Either<ApiError, Int>> {
        // Only emitted responses pass through the mapper; transport failures still arrive as
        // Flowable error signals.
        return serviceManager.videoService.publishVideo(request)
            .subscribeOn(RxSchedulers.ioScheduler)
            .map(ResponseMapper)
    }

    private object ResponseMapper : Function<BaseResp<Any?>, Either<ApiError, Int>> {

        // A response code of 1 marks success; any other code carries an error message.
        override fun apply(it: BaseResp<Any?>): Either<ApiError, Int> {

            // Example: code 0 with msg "x" becomes Left(ErrorText("x")), while code 1 becomes
            // Right(1).
            return if (it.code != 1) {
                Either.left(ApiError.ErrorText(it.msg))
            } else {
                // Only code 1 reaches this branch, so the right side always holds 1.
                Either.right(it.code)
            }
        }
    }
}
