/*
 * Fetches the start page and the user profile from the user service and turns each response
 * envelope into an Either. A code of 1 yields Right with the payload, and any other code yields
 * Left with an ErrorText built from the message. Only getUserProfile sets a scheduler itself;
 * getStartPage leaves threading to its caller.
 */
package com.symelia.video.ui.splash

import io.reactivex.Flowable
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.UserProfile

import app.repository.RemoteDataSource as AppRemoteDataSource
import app.core.AppSchedulers
import io.reactivex.functions.Function

class RemoteDataSource(private val serviceManager: ServiceManager) : AppRemoteDataSource {

    /**
     * Example: a response with code 2 becomes Left(ErrorText(msg)), while code 1 becomes
     * Right(data) whatever msg holds; UserProfileMapper below applies the same rule.
     */
    private object StartPageMapper : Function<BaseResp<String>, Either<ApiError, String>> {
        override fun apply(it: BaseResp<String>): Either<ApiError, String> = if(it.code != 1) {
            Either.left(ApiError.ErrorText(it.msg))
        } else {
            Either.right(it.data)
        }
    }

    private object UserProfileMapper : Function<BaseResp<UserProfile>, Either<ApiError, UserProfile>> {
        override fun apply(it: BaseResp<UserProfile>): Either<ApiError, UserProfile> = if(it.code != 1) {
            Either.left(ApiError.ErrorText(it.msg))
        } else {
            Either.right(it.data)
        }
    }

    fun getStartPage(): Flowable<Either<ApiError, String>> = serviceManager.userService.getStartPage().map(StartPageMapper)

    /**
     * Unlike getStartPage, the subscribeOn(AppSchedulers.ioScheduler) call is applied here rather than in SplashRepository.
     */
    fun getUserProfile(): Flowable<Either<ApiError, UserProfile>> = serviceManager.userService.getUserInfo().subscribeOn(AppSchedulers.ioScheduler).map(UserProfileMapper)
}
