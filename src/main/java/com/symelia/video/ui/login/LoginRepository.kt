/*
 * Wraps the remote login calls and keeps UserSession in step with their outcome. Both login
 * streams write the session as a side effect before the subscriber sees each item: the user info
 * on success, and null on a failure code, an Either.Left or a stream error. Sending the verify
 * code only sets the schedulers.
 */
package com.symelia.video.ui.login

import app.repository.DataSourcePair
import app.core.AppSchedulers
import arrow.core.Either
import com.symelia.video.account.UserSession
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.UserInfo
import io.reactivex.Flowable
import io.reactivex.Observable
import timber.log.Timber

/**
 * Both sources are handed to DataSourcePair, which supplies the remoteDataSource used by the
 * methods below.
 */
class LoginRepository(
    remoteDataSource: RemoteLoginDataSource,
    localDataSource: LoginDelegate
) : DataSourcePair<RemoteLoginDataSource, LoginDelegate>(remoteDataSource, localDataSource) {

    /**
     * Work runs on the io scheduler and emissions arrive on the main scheduler.
     */
    fun sendVerifyCode(phone: String): Observable<BaseResp<Any?>> {
        return remoteDataSource.sendVerifyCode(phone)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    fun loginWithCode(phone: String, code: String): Observable<BaseResp<UserInfo>> {
        return remoteDataSource.loginWithCode(phone, code)
            .doOnNext {
                // Only a code of 1 counts as success; any other code, for example 0, clears the
                // session instead.
                if (it.code == 1) {
                    Timber.d("login() -> doOnNext success")
                    UserSession.setUserInfo(it.data)
                } else {
                    Timber.e("login() -> doOnNext error")
                    UserSession.setUserInfo(null)
                }
            }
            .doOnError {
                // doOnError does not consume the error, so the subscriber still receives it after
                // the session is cleared.
                Timber.e("login() -> doOnError error")
                UserSession.setUserInfo(null)
            }
    }

    fun loginWithTempCode(tempCode: String): Flowable<Either<ApiError, UserInfo>> {
        return remoteDataSource.loginWithTempCode(tempCode)
            .doOnNext { dataOrNull ->
                when (dataOrNull) {
                    is Either.Right -> {
                        val userInfo = dataOrNull.b
                        Timber.d("login() -> doOnNext success")
                        UserSession.setUserInfo(userInfo)
                    }
                    is Either.Left -> {
                        val apiError = dataOrNull.a
                        Timber.e("login() -> doOnNext error")
                        UserSession.setUserInfo(null)
                    }
                }
            }.doOnError {
                Timber.e("login() -> doOnError error")
                UserSession.setUserInfo(null)
            }
    }
}
