package com.symelia.video.feedback

import arrow.core.Either
import com.symelia.video.common.PublishResult
import com.symelia.video.error.ApiError
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.functions.Function

class SchoolFeedbackSubmitter(
    private val repository: DataRepository,
    private val scopeProvider: ScopeProvider
) : BaseViewModel<PublishResult<Any?>>() {

    /**
     * There is no ResultFactory step here: the repository already yields Either. Cancelled comes
     * first, and thrown errors end as a failure value.
     */
    fun submitSchoolFeedback(target: String?, jsonList: String) {
        repository
            .submitSchoolFeedback(target, jsonList)
            .map(SchoolFeedbackEitherMapper)
            .startWith(PublishResult.cancelled())
            .onErrorReturn(SchoolFeedbackFailureMapper)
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
    private object SchoolFeedbackEitherMapper : Function<Either<ApiError, Any?>, PublishResult<Any?>> {
        override fun apply(either: Either<ApiError, Any?>): PublishResult<Any?> {
            return when (either) {
                is Either.Right -> PublishResult.success(either.b)
                is Either.Left -> PublishResult.failure(either.a)
            }
        }
    }

    private object SchoolFeedbackFailureMapper : Function<Throwable, PublishResult<Any?>> {
        override fun apply(t: Throwable): PublishResult<Any?> {
            return PublishResult.failure(t)
        }
    }
}
