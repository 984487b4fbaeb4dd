/*
 * Loads the list of leave circles and publishes LoadResult values through its own LiveData,
 * without BaseViewModel. The repository stream passes through create(), whose output is an Either
 * that LeaveCircleResultMapper turns into success or failure. LoadResult.cancelled() is emitted
 * first, and any thrown error becomes a single failure. The caller supplies the ScopeProvider on
 * each load.
 */
package com.symelia.video.feedback

import com.symelia.video.error.create
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.LeaveCircleItem
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.functions.Function

class LeaveCircleViewModel(
    private val repository: DataRepository
) {
    /**
     * Only this class writes to it; observers read through the read-only liveData below.
     */
    private val mutableLiveData = MutableLiveData<LoadResult<List<LeaveCircleItem>>>()
    val liveData: LiveData<LoadResult<List<LeaveCircleItem>>> = mutableLiveData

    fun loadLeaveCircle(scopeProvider: ScopeProvider) {
        repository.getLeaveCircles()
            .compose(create())
            .map(LeaveCircleResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(LeaveCircleErrorMapper)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { result ->
                mutableLiveData.value = result
            }
    }

    private object LeaveCircleResultMapper :
        Function<Either<ApiError, List<LeaveCircleItem>>, LoadResult<List<LeaveCircleItem>>> {
        /**
         * Right carries the circle list and becomes success; Left carries an ApiError and becomes
         * failure.
         */
        override fun apply(either: Either<ApiError, List<LeaveCircleItem>>): LoadResult<List<LeaveCircleItem>> =
            when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
    }

    /**
     * Used by onErrorReturn: after its one failure value the stream completes, so a later refresh
     * needs another loadLeaveCircle call.
     */
    private object LeaveCircleErrorMapper : Function<Throwable, LoadResult<List<LeaveCircleItem>>> {
        override fun apply(error: Throwable): LoadResult<List<LeaveCircleItem>> = LoadResult.failure(error)
    }
}
