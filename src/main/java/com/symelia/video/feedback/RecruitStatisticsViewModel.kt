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
 * The scope provider is supplied per load call rather than held by the instance.
 */
class RecruitStatisticsViewModel(
    private val repository: DataRepository
) {
    private val mutableLiveData = s_2<Result<StatisticsChart>>()
    val liveData: LiveData<Result<StatisticsChart>> = mutableLiveData

    fun loadRecruitStatistics(scopeProvider: v_2, phone: String) {
        // The repository result goes straight to the G and E steps, with no c_2/b_2 mapping.
        repository.getRecruitStatistics(phone)
            .G(Result.cancelled())
            .E(RecruitStatisticsErrorMapper)
            .e(d_2.a(scopeProvider))
            .b { result ->
                mutableLiveData.j(result)
            }
    }

    private object RecruitStatisticsErrorMapper : f_2<Throwable, Result<StatisticsChart>> {
        override fun apply(error: Throwable): Result<StatisticsChart> = Result.failure(error)
    }
}
