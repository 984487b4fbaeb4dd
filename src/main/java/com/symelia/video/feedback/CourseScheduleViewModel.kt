/*
 * Reruns a course schedule query each time queryLiveData changes and publishes the outcome through
 * the inherited liveData. Nothing runs until observeQuery has attached an owner. Each query first
 * emits LoadResult.cancelled(), then the mapped Either, or a single failure if the stream throws.
 * Every subscription ends with scopeProvider's scope.
 */
package com.symelia.video.feedback

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.CourseScheduleItem
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.functions.Function

class CourseScheduleViewModel(
    private val repository: DataRepository,
    private val scopeProvider: ScopeProvider
) : BaseViewModel<LoadResult<List<CourseScheduleItem>>>() {

    /**
     * Public and writable: callers set the query text here, and the observer added in observeQuery
     * reacts to it.
     */
    val queryLiveData = MutableLiveData<String>()

    fun observeQuery(owner: LifecycleOwner) {
        // LiveData delivers only while the owner is active and also replays the current value on
        // activation, so a query set earlier runs at once.
        queryLiveData.observe(owner) { query ->
            queryCourseSchedule(query)
        }
    }

    private fun queryCourseSchedule(query: String) {
        repository.getCourseSchedule(query)
            .map(CourseScheduleResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(CourseScheduleErrorMapper)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { result ->
                mutableLiveData.value = result
            }
    }

    /**
     * This two-branch when compiles only because Right and Left cover every case of Either.
     */
    private object CourseScheduleResultMapper :
        Function<Either<ApiError, List<CourseScheduleItem>>, LoadResult<List<CourseScheduleItem>>> {
        override fun apply(either: Either<ApiError, List<CourseScheduleItem>>): LoadResult<List<CourseScheduleItem>> =
            when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
    }

    private object CourseScheduleErrorMapper :
        Function<Throwable, LoadResult<List<CourseScheduleItem>>> {
        override fun apply(error: Throwable): LoadResult<List<CourseScheduleItem>> = LoadResult.failure(error)
    }
}
