/*
 * Calls the user service endpoints for settle-auth info, teacher and agent submissions and image
 * upload, and turns each BaseResp into an Either. Each call maps its response through a private
 * stateless mapper object: code 1 yields Right, and any other code yields
 * Left(ApiError.ErrorText(msg)). On success the list call returns the response data, while the
 * three upload calls return the server's msg text, so callers get a message rather than a payload
 * from them. Threading is left to SettleAuthRepository, except in uploadImage.
 */
package com.symelia.video.settleauth

import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.AgentAuthBean
import com.symelia.video.model.bean.SettleAuthBean
import com.symelia.video.model.bean.TeacherAuthBean
import com.symelia.video.model.resp.BaseResp
import app.repository.RemoteDataSource
import app.core.AppSchedulers
import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.MultipartBody

class SettleAuthRemoteSource(private val serviceManager: ServiceManager) : RemoteDataSource {
    fun fetchSettleAuths(): Flowable<Either<ApiError, List<SettleAuthBean>>> =
        serviceManager.userService.getSettleInfo().map(SettleAuthListMapper)

    fun uploadTeacherAuth(bean: TeacherAuthBean): Flowable<Either<ApiError, String>> = serviceManager.userService.submitTeacherAuth(bean)
        .map(TeacherAuthMapper)

    fun uploadAgentAuth(bean: AgentAuthBean): Flowable<Either<ApiError, String>> = serviceManager.userService.submitAgentAuth(bean)
        .map(AgentAuthMapper)

    /**
     * Unlike the other calls, this one applies subscribeOn(AppSchedulers.ioScheduler) here as well as in the repository.
     */
    fun uploadImage(part: MultipartBody.Part): Flowable<Either<ApiError, String>> =
        serviceManager.userService.uploadImage(part)
            .subscribeOn(AppSchedulers.ioScheduler)
            .map(ImageUploadMapper)

    // A response code other than 1 is turned into an error carrying the server message.
    private object SettleAuthListMapper : Function<BaseResp<List<SettleAuthBean>>, Either<ApiError, List<SettleAuthBean>>> {
        // For example, code 0 with msg "x" gives Left(ErrorText("x")), and code 1 gives
        // Right(data).
        override fun apply(t: BaseResp<List<SettleAuthBean>>): Either<ApiError, List<SettleAuthBean>> = if (t.code != 1) {
            Either.left(ApiError.ErrorText(t.msg))
        } else {
            Either.right(t.data)
        }
    }

    private object TeacherAuthMapper : Function<BaseResp<String?>, Either<ApiError, String>> {
        override fun apply(t: BaseResp<String?>): Either<ApiError, String> = if (t.code != 1) {
            Either.left(ApiError.ErrorText(t.msg))
        } else {
            // On success the result is the message, not data, and data is ignored.
            Either.right(t.msg)
        }
    }

    private object ImageUploadMapper : Function<BaseResp<Any?>, Either<ApiError, String>> {
        override fun apply(t: BaseResp<Any?>): Either<ApiError, String> = if (t.code != 1) {
            Either.left(ApiError.ErrorText(t.msg))
        } else {
            // Any data the upload returns is discarded, and only msg reaches the caller.
            Either.right(t.msg)
        }
    }

    private object AgentAuthMapper : Function<BaseResp<String?>, Either<ApiError, String>> {
        override fun apply(t: BaseResp<String?>): Either<ApiError, String> = if (t.code != 1) {
            Either.left(ApiError.ErrorText(t.msg))
        } else {
            Either.right(t.msg)
        }
    }
}
