/*
 * Fetches parent statistics for a phone number and exposes them as LoadResult values through its
 * own LiveData pair. The stream starts with LoadResult.cancelled(). onErrorReturn turns any thrown
 * error into a single failure that ends the stream. AutoDispose stops updates when the caller's
 * scope ends.
 */
package com.symelia.video.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.symelia.video.common.LoadResult
import com.symelia.video.model.bean.StatisticsChart
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.functions.Function

class RecruitStatisticsViewModel(
    private val repository: DataRepository
) {
    private val mutableLiveData = MutableLiveData<LoadResult<StatisticsChart>>()
    val liveData: LiveData<LoadResult<StatisticsChart>> = mutableLiveData

    /**
     * Each call opens a separate subscription tied to the scopeProvider passed with that call.
     */
    fun loadRecruitStatistics(scopeProvider: ScopeProvider, phone: String) {
        // The repository result goes straight to the startWith and onErrorReturn steps, with no Either mapping.
        repository.getParentStatistics(phone)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(RecruitStatisticsErrorMapper)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { result ->
                mutableLiveData.value = result
            }
    }

    private object RecruitStatisticsErrorMapper : Function<Throwable, LoadResult<StatisticsChart>> {
        override fun apply(error: Throwable): LoadResult<StatisticsChart> = LoadResult.failure(error)
    }
}
