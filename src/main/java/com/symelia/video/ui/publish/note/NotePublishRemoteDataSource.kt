/*
 * Calls the user service's publishNote endpoint and turns each BaseResp into an Either. Only code
 * 1 counts as success and yields Right(data). Any other code yields Left carrying the response
 * message. Transport errors are not mapped and stay as Flowable errors.
 */
package com.symelia.video.ui.publish.note

import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp
import app.repository.RemoteDataSource
import io.reactivex.Flowable
import io.reactivex.functions.Function

class NotePublishRemoteDataSource(private val serviceManager: ServiceManager) : RemoteDataSource {

    fun publishNote(content: String, images: String, isOpen: String): Flowable<Either<ApiError, List<Any?>>> {
        return serviceManager.userService.publishNote(content, images, isOpen)
            .map(BaseRespMapper)
    }

    private object BaseRespMapper : Function<BaseResp<List<Any?>>, Either<ApiError, List<Any?>>> {
        override fun apply(it: BaseResp<List<Any?>>): Either<ApiError, List<Any?>> {
            // For example, code 0 with msg "x" gives Left(ErrorText("x")); code 1 gives
            // Right(data).
            return if (it.code != 1) {
                Either.left(ApiError.ErrorText(it.msg))
            } else {
                Either.right(it.data)
            }
        }
    }
}
