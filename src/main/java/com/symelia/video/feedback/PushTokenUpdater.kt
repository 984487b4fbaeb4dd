package com.symelia.video.feedback

import com.symelia.video.common.PublishResult
import com.symelia.video.prefs.DataRepository
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.functions.Function

class PushTokenUpdater(
    private val repository: DataRepository,
    private val scopeProvider: ScopeProvider
) : BaseViewModel<PublishResult<Any?>>() {

    /**
     * The repository yields Either directly. API errors and thrown errors both reach observers as
     * failures, after an initial cancelled.
     */
    fun updatePushToken(pushToken: String) {
        repository
            .updatePushToken(pushToken)
            .map(PushTokenEitherMapper)
            .startWith(PublishResult.cancelled())
            .onErrorReturn(PushTokenFailureMapper)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // setValue requires the main thread, so the stream must deliver there.
                mutableLiveData.value = it
            }
    }

    /**
     * Left carries the ApiError into a failure. Right's payload, possibly null, becomes the
     * success.
     */
    private object PushTokenEitherMapper : Function<Either<ApiError, Any?>, PublishResult<Any?>> {
        override fun apply(either: Either<ApiError, Any?>): PublishResult<Any?> {
            return when (either) {
                is Either.Right -> PublishResult.success(either.b)
                is Either.Left -> PublishResult.failure(either.a)
            }
        }
    }

    private object PushTokenFailureMapper : Function<Throwable, PublishResult<Any?>> {
        override fun apply(t: Throwable): PublishResult<Any?> {
            return PublishResult.failure(t)
        }
    }
}
