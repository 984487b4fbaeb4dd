/*
 * Calls the user service for profile updates and image uploads, moves each request onto the io
 * scheduler, and turns the BaseResp reply into an Either. A reply code of 1 counts as success. Any
 * other code becomes an ApiError.ErrorText carrying the reply's msg.
 */
package com.symelia.video.ui.profile

import app.repository.RemoteDataSource
import app.core.AppSchedulers
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp
import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.MultipartBody

class ProfileRemoteDataSource(
    private val serviceManager: ServiceManager
) : RemoteDataSource {
    fun updateUserProfile(
        token: String,
        nickname: String,
        avatar_url: String,
        sex: Int,
        province: String,
        city: String,
        wechat: String,
        phone: String,
        personalIntro: String?
    ): Flowable<Either<ApiError, Int>> {
        // A null personalIntro is sent as an empty string.
        return serviceManager.userService
            .updateUserProfile(token, nickname, avatar_url, sex, province, city, wechat, phone, personalIntro ?: "")
            .subscribeOn(AppSchedulers.ioScheduler)
            .map(UpdateResultMapper)
    }

    fun uploadImage(part: MultipartBody.Part): Flowable<Either<ApiError, String>> {
        return serviceManager.userService
            .uploadImage(part)
            .subscribeOn(AppSchedulers.ioScheduler)
            .map(UploadResultMapper)
    }

    /**
     * On success the right side holds the code itself, so it is always Right(1); code 0 with msg
     * "x" gives Left(ErrorText("x")).
     */
    private object UpdateResultMapper : Function<BaseResp<Any?>, Either<ApiError, Int>> {
        override fun apply(it: BaseResp<Any?>): Either<ApiError, Int> {
            return if (it.code == 1) {
                Either.right(it.code)
            } else {
                Either.left(ApiError.ErrorText(it.msg))
            }
        }
    }

    /**
     * On success the right value is the reply's msg, so callers read the upload result from that
     * field.
     */
    private object UploadResultMapper : Function<BaseResp<Any?>, Either<ApiError, String>> {
        override fun apply(it: BaseResp<Any?>): Either<ApiError, String> {
            return if (it.code == 1) {
                Either.right(it.msg)
            } else {
                Either.left(ApiError.ErrorText(it.msg))
            }
        }
    }
}
