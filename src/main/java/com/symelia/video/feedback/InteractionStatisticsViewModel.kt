/*
 * Fetches a statistics chart for a phone number and publishes LoadResult values through its own
 * LiveData pair rather than BaseViewModel. The types show that getStatisticsChart already emits
 * LoadResult values. The stream therefore only adds a leading LoadResult.cancelled() and maps a
 * thrown error to failure.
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

class InteractionStatisticsViewModel(
    private val repository: DataRepository
) {
    private val mutableLiveData = MutableLiveData<LoadResult<StatisticsChart>>()
    val liveData: LiveData<LoadResult<StatisticsChart>> = mutableLiveData

    /**
     * The scope comes with each call, so each request can follow a different lifecycle. Every call
     * adds a new subscription.
     */
    fun loadInteractionStatistics(scopeProvider: ScopeProvider, phone: String) {
        repository.getStatisticsChart(phone)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(InteractionStatisticsErrorMapper)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { result ->
                mutableLiveData.value = result
            }
    }

    private object InteractionStatisticsErrorMapper : Function<Throwable, LoadResult<StatisticsChart>> {
        override fun apply(error: Throwable): LoadResult<StatisticsChart> = LoadResult.failure(error)
    }
}
