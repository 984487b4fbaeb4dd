/*
 * Loads one user's profile by id and publishes it through the inherited liveData. The repository
 * stream goes through create(), and its Either output becomes success or failure.
 * LoadResult.cancelled() comes first, and a thrown error becomes a single failure. The
 * constructor's scopeProvider bounds the subscription.
 */
package com.symelia.video.feedback

import com.symelia.video.error.create
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.resp.UserProfile
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.functions.Function

class UserProfileViewModel(
    private val repository: DataRepository,
    private val scopeProvider: ScopeProvider
) : BaseViewModel<LoadResult<UserProfile>>() {

    /**
     * Earlier requests are not disposed, so results from every call go to the same liveData as
     * they arrive.
     */
    fun loadUserProfile(userId: Long) {
        repository.getUserProfile(userId)
            .compose(create())
            .map(UserProfileResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(UserProfileErrorMapper)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { result ->
                mutableLiveData.value = result
            }
    }

    private object UserProfileResultMapper : Function<Either<ApiError, UserProfile>, LoadResult<UserProfile>> {
        /**
         * Right yields the profile as success; Left yields its ApiError as failure.
         */
        override fun apply(either: Either<ApiError, UserProfile>): LoadResult<UserProfile> =
            when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
    }

    private object UserProfileErrorMapper : Function<Throwable, LoadResult<UserProfile>> {
        override fun apply(error: Throwable): LoadResult<UserProfile> = LoadResult.failure(error)
    }
}
