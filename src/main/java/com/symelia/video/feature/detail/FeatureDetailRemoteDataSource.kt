/*
 * Wraps three ServiceManager calls: two go through messageService and one through videoService.
 * Each emitted response envelope becomes an Arrow Either, so callers branch on Left or Right
 * instead of checking codes themselves. No method picks a scheduler, so threading is decided by
 * whoever subscribes.
 */
package com.symelia.video.feature.detail

import app.repository.RemoteDataSource
import arrow.core.Either
import io.reactivex.Flowable
import com.symelia.video.model.bean.UploadedVideos
import com.symelia.video.model.req.PublishFeatureRequest
import com.symelia.video.model.resp.ChannelCategoryEntity
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager

// A response code of 1 marks success; any other code is turned into an error carrying the message.
class FeatureDetailRemoteDataSource constructor(
    private val serviceManager: ServiceManager
) : RemoteDataSource {

    fun fetchUploadedVideos(): Flowable<Either<ApiError, UploadedVideos>> =
        serviceManager.messageService.getUploadedVideos()
            .map {
                // For example, a response with code 0 is emitted as Left(ErrorText(msg)) as an
                // ordinary item rather than through onError. An API-level failure therefore does
                // not end the stream, while upstream errors still pass through map as onError.
                when (it.code) {
                    1 -> {
                        Either.right(it.data)
                    }
                    else -> {
                        Either.left(ApiError.ErrorText(it.msg))
                    }
                }
            }

    fun fetchChannelCategories(): Flowable<Either<ApiError, List<ChannelCategoryEntity>>> =
        serviceManager.videoService.getChannelCategories()
            .map {
                when (it.code) {
                    1 -> {
                        Either.right(it.data)
                    }
                    else -> {
                        Either.left(ApiError.ErrorText(it.msg))
                    }
                }
            }

    /**
     * The success value is typed Any, so callers only learn that the publish succeeded and get no
     * typed result.
     */
    fun publishFeature(request: PublishFeatureRequest): Flowable<Either<ApiError, Any>> =
        serviceManager.messageService.saveFeature(request)
            .map {
                when (it.code) {
                    1 -> Either.right(it.data)
                    else -> Either.left(ApiError.ErrorText(it.msg))
                }
            }

}
