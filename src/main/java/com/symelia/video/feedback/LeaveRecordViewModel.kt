/*
 * Loads leave records filtered by user id and a date range, and reloads whenever any of the three
 * filter LiveData changes. observeFilters wires the filters to loadLeaveRecords. Each reload
 * disposes the previous request before starting a new one, so only the latest filter set writes to
 * the inherited liveData. Results pass through create() and the Either mapper, after a leading
 * LoadResult.cancelled(), with thrown errors turned into failure.
 */
package com.symelia.video.feedback

import com.symelia.video.error.create
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import arrow.core.Either
import com.symelia.video.account.UserSession
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.LeaveRecordItem
import com.symelia.video.model.resp.isStudent
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

class LeaveRecordViewModel(
    private val repository: DataRepository,
    private val scopeProvider: ScopeProvider
) : BaseViewModel<LoadResult<List<LeaveRecordItem>>>() {

    /**
     * Filters may be unset, and their null values go to the repository unchanged.
     */
    val userIdLiveData = MutableLiveData<Long>()
    val startDateLiveData = MutableLiveData<String>()
    val endDateLiveData = MutableLiveData<String>()

    private var leaveRecordsDisposable: Disposable? = null

    /**
     * Each filter change triggers one reload. If the filters already hold values, attaching to an
     * owner can start up to three loads in a row, each disposing the one before.
     */
    fun observeFilters(owner: LifecycleOwner) {
        userIdLiveData.observe(owner) { loadLeaveRecords() }
        startDateLiveData.observe(owner) { loadLeaveRecords() }
        endDateLiveData.observe(owner) { loadLeaveRecords() }
    }

    private fun loadLeaveRecords() {
        val userId = userIdLiveData.value
        val startDate = startDateLiveData.value
        val endDate = endDateLiveData.value
        // Cancels the in-flight request so an older response cannot overwrite results for newer
        // filters.
        leaveRecordsDisposable?.dispose()
        // The student flag is false when no user info exists, because null == true is false.
        leaveRecordsDisposable = repository.getLeaveRecords(userId, startDate, endDate, UserSession.getUserInfo()?.isStudent == true)
            .compose(create())
            .map(LeaveRecordResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(LeaveRecordErrorMapper)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { result ->
                mutableLiveData.value = result
            }
    }

    private object LeaveRecordResultMapper :
        Function<Either<ApiError, List<LeaveRecordItem>>, LoadResult<List<LeaveRecordItem>>> {
        /**
         * Right carries the record list for success; Left carries the ApiError for failure.
         */
        override fun apply(either: Either<ApiError, List<LeaveRecordItem>>): LoadResult<List<LeaveRecordItem>> =
            when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
    }

    private object LeaveRecordErrorMapper : Function<Throwable, LoadResult<List<LeaveRecordItem>>> {
        override fun apply(error: Throwable): LoadResult<List<LeaveRecordItem>> = LoadResult.failure(error)
    }
}
