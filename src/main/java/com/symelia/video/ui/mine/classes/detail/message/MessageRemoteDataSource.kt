/*
 * Turns the class-detail and circle-message endpoints into streams of Either, with an ApiError on
 * the left and the payload on the right. Each public method picks one service from serviceManager,
 * calls one endpoint, and maps its BaseResp stream through a private stateless mapper object.
 * Success is code 1 for every mapper except ReceiveRewardMapper, which takes code 0. No scheduling
 * happens here; callers choose the threads.
 */
package com.symelia.video.ui.mine.classes.detail.message

import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function
import app.repository.RemoteDataSource
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.CircleDataResp
import com.symelia.video.model.resp.CircleMessageEntity
import com.symelia.video.model.resp.ClassesDetailResp

class MessageRemoteDataSource(private val serviceManager: ServiceManager) : RemoteDataSource {
    fun getClassesDetail(id: Long): Flowable<Either<ApiError, ClassesDetailResp>> =
        serviceManager.videoService.getClassDetail(id).map(ClassesDetailMapper)

    /**
     * A null circleId is sent as an empty string, so the endpoint never receives null.
     */
    fun getCircleData(circleId: String?): Flowable<Either<ApiError, CircleDataResp>> =
        serviceManager.videoService.getCircleData(circleId.orEmpty()).map(CircleDataMapper)

    /**
     * Every refresh sends the fixed "h5" value; page, limit and lastId are forwarded as given,
     * nulls included.
     */
    fun getCircleMessages(
        id: Long,
        page: Int?,
        limit: Int?,
        lastId: Long?
    ): Flowable<Either<ApiError, List<CircleMessageEntity>>> =
        serviceManager.videoService.refreshCircleMessages(id, "h5", page, limit, lastId).map(CircleMessagesMapper)

    /**
     * Marking a message read goes through setAudioStatus with the fixed "circle_message" tag.
     */
    fun markCircleMessageRead(id: Long): Flowable<Either<ApiError, Any>> =
        serviceManager.messageService.setAudioStatus(id, "circle_message").map(MarkReadMapper)

    /**
     * type is forwarded unchanged; MessageRepository2 supplies 3 when its caller omits it.
     */
    fun praiseMessage(id: Long, type: Int): Flowable<Either<ApiError, Any>> =
        serviceManager.messageService.likeCircle(id, type).map(PraiseMapper)

    /**
     * This call goes through userService, and its mapper treats code 0, not 1, as success.
     */
    fun receiveReward(id: Long): Flowable<Either<ApiError, Any>> =
        serviceManager.userService.receiveScore(id).map(ReceiveRewardMapper)

    /**
     * A null extra is sent as an empty string, while a null replyId is forwarded as null.
     */
    fun sendCircleMessage(
        id: Long,
        type: Int,
        msg: String,
        extra: String?,
        replyId: Int?
    ): Flowable<Either<ApiError, Any>> =
        serviceManager.videoService.publishClassMessage(id, type, msg, extra.orEmpty(), replyId).map(SendMessageMapper)

    // Each mapper turns a response into its data on the success code, else into an error carrying the message.
    private object ClassesDetailMapper :
        Function<BaseResp<ClassesDetailResp>, Either<ApiError, ClassesDetailResp>> {
        // For example, code 1 gives Right(data), while code 0 or any other code gives
        // Left(ErrorText(msg)).
        override fun apply(it: BaseResp<ClassesDetailResp>): Either<ApiError, ClassesDetailResp> = when (it.code) {
            1 -> Either.right(it.data)
            else -> Either.left(ApiError.ErrorText(it.msg))
        }
    }

    private object CircleDataMapper :
        Function<BaseResp<CircleDataResp>, Either<ApiError, CircleDataResp>> {
        override fun apply(it: BaseResp<CircleDataResp>): Either<ApiError, CircleDataResp> = when (it.code) {
            1 -> Either.right(it.data)
            else -> Either.left(ApiError.ErrorText(it.msg))
        }
    }

    private object CircleMessagesMapper :
        Function<BaseResp<List<CircleMessageEntity>>, Either<ApiError, List<CircleMessageEntity>>> {
        override fun apply(it: BaseResp<List<CircleMessageEntity>>): Either<ApiError, List<CircleMessageEntity>> =
            when (it.code) {
                1 -> Either.right(it.data)
                else -> Either.left(ApiError.ErrorText(it.msg))
            }
    }

    private object MarkReadMapper : Function<BaseResp<Any>, Either<ApiError, Any>> {
        override fun apply(it: BaseResp<Any>): Either<ApiError, Any> = when (it.code) {
            1 -> Either.right(it.data)
            else -> Either.left(ApiError.ErrorText(it.msg))
        }
    }

    private object PraiseMapper : Function<BaseResp<Any>, Either<ApiError, Any>> {
        override fun apply(it: BaseResp<Any>): Either<ApiError, Any> = when (it.code) {
            1 -> Either.right(it.data)
            else -> Either.left(ApiError.ErrorText(it.msg))
        }
    }

    // This response reports success with code 0.
    private object ReceiveRewardMapper : Function<BaseResp<Any?>, Either<ApiError, Any>> {
        /**
         * Here code 1 ends up in Left, the opposite of the other mappers.
         */
        override fun apply(it: BaseResp<Any?>): Either<ApiError, Any> = when (it.code) {
            // Null data becomes Unit, so a success value always exists for the non-null Any
            // result.
            0 -> Either.right(it.data ?: Unit)
            else -> Either.left(ApiError.ErrorText(it.msg))
        }
    }

    private object SendMessageMapper : Function<BaseResp<Any?>, Either<ApiError, Any>> {
        override fun apply(it: BaseResp<Any?>): Either<ApiError, Any> = when (it.code) {
            // As in ReceiveRewardMapper, null data becomes Unit, but success here is code 1.
            1 -> Either.right(it.data ?: Unit)
            else -> Either.left(ApiError.ErrorText(it.msg))
        }
    }
}
