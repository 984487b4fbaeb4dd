package com.symelia.video.feedback

import c.a.a
import c.a.a.b_2
import c.a.a.c_2
import com.symelia.video.common.Result
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.resp.UserProfile
import com.symelia.video.prefs.DataRepository
import f.y.a.d_2
import f.y.a.v_2
import h.a.b0.f_2

class UserProfileViewModel(
    private val repository: DataRepository,
    private val scopeProvider: v_2
) : BaseViewModel<Result<UserProfile>>() {

    /**
     * Each call starts a new request, and results for different userIds all go to the same live
     * data.
     */
    fun loadUserProfile(userId: Long) {
        repository.requestUserInfo(userId)
            .h(ResultFactory.create())
            .v(UserProfileResultMapper)
            .G(Result.cancelled())
            .E(UserProfileErrorMapper)
            .e(d_2.a(scopeProvider))
            .b { result ->
                getMutableLiveData().j(result)
            }
    }

    private object UserProfileResultMapper : f_2<a<ApiError, UserProfile>, Result<UserProfile>> {
        /**
         * c_2 yields the profile as success; b_2 yields its ApiError as failure.
         */
        override fun apply(either: a<ApiError, UserProfile>): Result<UserProfile> =
            when (either) {
                is c_2 -> Result.success(either.a())
                is b_2 -> Result.failure(either.a())
            }
    }

    private object UserProfileErrorMapper : f_2<Throwable, Result<UserProfile>> {
        /**
         * Thrown errors become failure results instead of reaching the subscriber.
         */
        override fun apply(error: Throwable): Result<UserProfile> = Result.failure(error)
    }
}
