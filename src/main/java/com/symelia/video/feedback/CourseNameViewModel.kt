/*
 * Loads course names from the repository's day plans and publishes each stage through the
 * inherited liveData. The stream first emits LoadResult.cancelled(), then maps each Either from
 * getDayPlans to success or failure. A thrown error becomes a single failure, after which the
 * stream completes. AutoDispose ties the subscription to scopeProvider.
 */
package com.symelia.video.feedback

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.functions.Function

class CourseNameViewModel(
    private val repository: DataRepository,
    private val scopeProvider: ScopeProvider
) : BaseViewModel<LoadResult<List<String>>>() {

    /**
     * Each call opens its own subscription without disposing earlier ones, and all of them write
     * to the same liveData.
     */
    fun loadCourseNames() {
        repository.getDayPlans()
            .map(CourseNameResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(CourseNameErrorMapper)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { result ->
                mutableLiveData.value = result
            }
    }

    private object CourseNameResultMapper : Function<Either<ApiError, List<String>>, LoadResult<List<String>>> {
        /**
         * The when covers Right and Left: the first wraps the names as success, the second the
         * ApiError as failure.
         */
        override fun apply(either: Either<ApiError, List<String>>): LoadResult<List<String>> =
            when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
    }

    /**
     * Used by onErrorReturn, so the stream emits this one failure value and then completes.
     */
    private object CourseNameErrorMapper : Function<Throwable, LoadResult<List<String>>> {
        override fun apply(error: Throwable): LoadResult<List<String>> = LoadResult.failure(error)
    }
}
