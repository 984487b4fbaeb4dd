/*
 * Issues the login-related calls through ServiceManager.userService. The phone login subscribes on
 * the io scheduler. The temporary-code login also converts each response into an Either, so
 * callers see a failure as a value rather than as a BaseResp code.
 */
package com.symelia.video.ui.login

import app.repository.RemoteDataSource
import app.core.AppSchedulers
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.req.LoginRequest
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.UserInfo
import io.reactivex.Flowable
import io.reactivex.Observable

class RemoteLoginDataSource(
    private val serviceManager: ServiceManager
) : RemoteDataSource {

    /**
     * No scheduler is set here; LoginRepository adds both subscribeOn and observeOn.
     */
    fun sendVerifyCode(phone: String): Observable<BaseResp<Any?>> {
        return serviceManager.userService.requestLoginCode(phone)
    }

    fun loginWithCode(phone: String, code: String): Observable<BaseResp<UserInfo>> {
        return serviceManager.userService.loginByPhone(phone, code)
            .subscribeOn(AppSchedulers.ioScheduler)
    }

    fun loginWithTempCode(tempCode: String): Flowable<Either<ApiError, UserInfo>> {
        return serviceManager.userService.login(LoginRequest(tempCode))
            .subscribeOn(AppSchedulers.ioScheduler)
            .map {
                // Any code other than 1 yields Left with the server message wrapped in ErrorText;
                // code 1 yields Right with the response data.
                if (it.code != 1) {
                    Either.left(ApiError.ErrorText(it.msg))
                } else {
                    Either.right(it.data)
                }
            }
    }
}
