/*
 * Submits a batch of school feedback, made of a target and the jsonList string, and publishes the
 * outcome through the inherited mutableLiveData; the subscription ends with scopeProvider.
 */
package com.symelia.video.feedback

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.functions.Function

class SchoolFeedbackSubmitter(
    private val repository: DataRepository,
    private val scopeProvider: ScopeProvider
) : BaseViewModel<LoadResult<Any?>>() {

    /**
     * target may be null and is handed to the repository unchanged. Observers get a cancelled
     * result first, then success with Right's payload or failure with Left's ApiError. Any thrown
     * error ends the stream as one failure.
     */
    fun submitSchoolFeedback(target: String?, jsonList: String) {
        repository
            .submitBatch(target, jsonList)
            .map(SchoolFeedbackEitherMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(SchoolFeedbackFailureMapper)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                mutableLiveData.value = it
            }
    }

    private object SchoolFeedbackEitherMapper : Function<Either<ApiError, Any?>, LoadResult<Any?>> {
        override fun apply(either: Either<ApiError, Any?>): LoadResult<Any?> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    private object SchoolFeedbackFailureMapper : Function<Throwable, LoadResult<Any?>> {
        override fun apply(t: Throwable): LoadResult<Any?> {
            return LoadResult.failure(t)
        }
    }
}
