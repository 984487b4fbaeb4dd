/*
 * Fetches a class's detail and its scrolling messages from the remote services and turns each
 * server envelope into an Either, so callers get either an ApiError or the payload rather than raw
 * response codes. Each fetch passes every emitted response through one of the two stateless mapper
 * objects below.
 */
package com.symelia.video.ui.mine.classes.detail

import io.reactivex.Flowable
import app.repository.RemoteDataSource
import arrow.core.Either
import io.reactivex.functions.Function
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.ClassScrollMessage
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.ClassesDetailResp

class ClassesDetailRemoteDataSource2(private val serviceManager: ServiceManager) : RemoteDataSource {

    /**
     * A bad code emits a Left and does not end the stream. Transport failures still arrive as
     * onError, because map only converts emitted responses.
     */
    fun fetchClassDetail(classId: Long): Flowable<Either<ApiError, ClassesDetailResp>> =
        serviceManager.videoService.getClassDetail(classId)
            .map(DetailResponseMapper)

    /**
     * topId is passed through unchanged, null included, and messageService decides what a null
     * means.
     */
    fun fetchClassMessages(classId: Long, topId: Long?): Flowable<Either<ApiError, ClassScrollMessage>> =
        serviceManager.messageService.getScrollInfo(classId, topId)
            .map(MessageResponseMapper)

    // Any response code other than 1 becomes an error carrying the server message.
    object DetailResponseMapper : Function<BaseResp<ClassesDetailResp>, Either<ApiError, ClassesDetailResp>> {
        override fun apply(response: BaseResp<ClassesDetailResp>): Either<ApiError, ClassesDetailResp> =
            if (response.code != 1)
                Either.left(ApiError.ErrorText(response.msg))
            else
                Either.right(response.data)
    }

    /**
     * Applies the same rule as DetailResponseMapper to scroll messages. For example, code 1 yields
     * Right(data), while code 0 yields Left carrying msg.
     */
    object MessageResponseMapper : Function<BaseResp<ClassScrollMessage>, Either<ApiError, ClassScrollMessage>> {
        override fun apply(response: BaseResp<ClassScrollMessage>): Either<ApiError, ClassScrollMessage> =
            if (response.code != 1)
                Either.left(ApiError.ErrorText(response.msg))
            else
                Either.right(response.data)
    }
}
