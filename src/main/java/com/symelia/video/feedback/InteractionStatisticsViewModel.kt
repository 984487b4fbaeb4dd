package com.symelia.video.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.s_2
import com.symelia.video.common.Result
import com.symelia.video.model.bean.StatisticsChart
import com.symelia.video.prefs.DataRepository
import f.y.a.d_2
import f.y.a.v_2
import h.a.b0.f_2

/**
 * Unlike the BaseViewModel subclasses, this takes the scope provider with each call, so each load
 * can use a different one.
 */
class InteractionStatisticsViewModel(
    private val repository: DataRepository
) {
    private val mutableLiveData = s_2<Result<StatisticsChart>>()
    val liveData: LiveData<Result<StatisticsChart>> = mutableLiveData

    fun loadInteractionStatistics(scopeProvider: v_2, phone: String) {
        repository.getInteractionStatistics(phone)
            .G(Result.cancelled())
            .E(InteractionStatisticsErrorMapper)
            .e(d_2.a(scopeProvider))
            .b { result ->
                mutableLiveData.j(result)
            }
    }

    /**
     * Maps any Throwable to a failure result.
     */
    private object InteractionStatisticsErrorMapper : f_2<Throwable, Result<StatisticsChart>> {
        override fun apply(error: Throwable): Result<StatisticsChart> = Result.failure(error)
    }
}
