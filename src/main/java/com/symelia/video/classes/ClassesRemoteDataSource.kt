/*
 * Turns class and circle requests on ServiceManager's services into Flowables of Either, so
 * callers get either a value or an ApiError instead of a raw BaseResp. Each public method makes
 * one service call and maps its response through a private mapper. Every mapper treats code 1 as
 * success and any other code as failure carrying the server's msg. The mappers hold no state, so
 * each keeps one shared instance in its companion object that serves every call. ClassesRepository
 * adds the threading on top of these calls.
 */
package com.symelia.video.classes

import io.reactivex.Flowable
import arrow.core.Either
import io.reactivex.functions.Function
import app.repository.RemoteDataSource
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.ClassShareInfoBean
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.CircleDataResp
import com.symelia.video.model.resp.ClassesDetailResp

class ClassesRemoteDataSource(private val serviceManager: ServiceManager) : RemoteDataSource {

    fun fetchClassesDetail(id: Long): Flowable<Either<ApiError, ClassesDetailResp>> =
        serviceManager.videoService.getClassDetail(id)
            .map(ClassesDetailMapper.instance)

    fun fetchClassShare(id: Long): Flowable<Either<ApiError, ClassShareInfoBean>> =
        serviceManager.messageService.getClassShareInfo(id)
            .map(ClassShareMapper.instance)

    fun setCircleTop(type: Int, id: Long): Flowable<Either<ApiError, String>> =
        serviceManager.messageService.setCircleTop(type, id)
            .map(MessageTextMapper.instance)

    fun setCircleSendStatus(type: Int, id: Long): Flowable<Either<ApiError, String>> =
        serviceManager.messageService.setCircleSendStatus(type, id)
            .map(MessageCodeMapper.instance)

    /**
     * names is forwarded to rollCall unchanged; the result carries no typed payload, so callers
     * only learn whether it succeeded or which error came back.
     */
    fun signIn(id: Long, names: String): Flowable<Either<ApiError, Any>> =
        serviceManager.userService.rollCall(id, names)
            .map(UserResultMapper.instance)


    /**
     * A null circleId is sent as an empty string, so the request always carries a value.
     */
    fun fetchCircleData(circleId: String?): Flowable<Either<ApiError, CircleDataResp>> =
        serviceManager.videoService.getCircleData(circleId.orEmpty())
            .map(CircleDataMapper.instance)

    private class ClassesDetailMapper : Function<BaseResp<ClassesDetailResp>, Either<ApiError, ClassesDetailResp>> {

        override fun apply(resp: BaseResp<ClassesDetailResp>): Either<ApiError, ClassesDetailResp> {
            // Only code 1 counts as success; any other code, expected or not, yields
            // Left(ErrorText(msg)) and data is ignored. For example, code 0 with msg "x" becomes
            // Left(ErrorText("x")), while code 1 returns data as Right.
            return if (resp.code != 1) {
                Either.left(ApiError.ErrorText(resp.msg))
            } else {
                Either.right(resp.data)
            }
        }

        companion object {
            val instance = ClassesDetailMapper()
        }

    }

    private class CircleDataMapper : Function<BaseResp<CircleDataResp>, Either<ApiError, CircleDataResp>> {

        override fun apply(resp: BaseResp<CircleDataResp>): Either<ApiError, CircleDataResp> {
            return if (resp.code != 1) {
                Either.left(ApiError.ErrorText(resp.msg))
            } else {
                Either.right(resp.data)
            }
        }

        companion object {
            val instance = CircleDataMapper()
        }

    }

    private class ClassShareMapper : Function<BaseResp<ClassShareInfoBean>, Either<ApiError, ClassShareInfoBean>> {

        override fun apply(resp: BaseResp<ClassShareInfoBean>): Either<ApiError, ClassShareInfoBean> {
            return if (resp.code != 1) {
                Either.left(ApiError.ErrorText(resp.msg))
            } else {
                Either.right(resp.data)
            }
        }

        companion object {
            val instance = ClassShareMapper()
        }

    }

    /**
     * Applies the same code-1 rule as the other mappers, passing the String data through as it is.
     */
    private class MessageTextMapper : Function<BaseResp<String>, Either<ApiError, String>> {

        override fun apply(resp: BaseResp<String>): Either<ApiError, String> {
            return if (resp.code != 1) {
                Either.left(ApiError.ErrorText(resp.msg))
            } else {
                Either.right(resp.data)
            }
        }

        companion object {
            val instance = MessageTextMapper()
        }

    }

    private class MessageCodeMapper : Function<BaseResp<String>, Either<ApiError, String>> {

        override fun apply(resp: BaseResp<String>): Either<ApiError, String> {
            return if (resp.code != 1) {
                Either.left(ApiError.ErrorText(resp.msg))
            } else {
                Either.right(resp.data)
            }
        }

        companion object {
            val instance = MessageCodeMapper()
        }

    }

    /**
     * The input payload is nullable but the output promises a non-null Any, so success is never
     * lost when the server sends no data.
     */
    private class UserResultMapper : Function<BaseResp<Any?>, Either<ApiError, Any>> {

        override fun apply(resp: BaseResp<Any?>): Either<ApiError, Any> {
            return if (resp.code != 1) {
                Either.left(ApiError.ErrorText(resp.msg))
            } else {
                // Code 1 with null data becomes Right(Unit); code 1 with any other data keeps that
                // data.
                Either.right(resp.data ?: Unit)
            }
        }

        companion object {
            val instance = UserResultMapper()
        }

    }

}
