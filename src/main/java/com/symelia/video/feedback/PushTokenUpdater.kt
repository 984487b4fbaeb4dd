/*
 * Sends a push token to the repository and publishes the outcome through the inherited
 * mutableLiveData, with each subscription disposed when scopeProvider ends.
 */
package com.symelia.video.feedback

import com.symelia.video.common.LoadResult
import com.symelia.video.prefs.DataRepository
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.functions.Function

class PushTokenUpdater(
    private val repository: DataRepository,
    private val scopeProvider: ScopeProvider
) : BaseViewModel<LoadResult<Any?>>() {

    fun updatePushToken(pushToken: String) {
        // Observers get a cancelled result first, then one result per repository item: an ApiError
        // in Left becomes failure and Right's payload becomes success. An error thrown upstream
        // becomes one final failure instead.
        repository
            .bindPushToken(pushToken)
            .map(PushTokenEitherMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(PushTokenFailureMapper)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                mutableLiveData.value = it
            }
    }

    private object PushTokenEitherMapper : Function<Either<ApiError, Any?>, LoadResult<Any?>> {
        override fun apply(either: Either<ApiError, Any?>): LoadResult<Any?> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    /**
     * Keeps the original Throwable inside the failure so observers can read the cause.
     */
    private object PushTokenFailureMapper : Function<Throwable, LoadResult<Any?>> {
        override fun apply(t: Throwable): LoadResult<Any?> {
            return LoadResult.failure(t)
        }
    }
}
