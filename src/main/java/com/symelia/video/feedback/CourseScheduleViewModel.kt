package com.symelia.video.feedback

import androidx.lifecycle.n_2
import androidx.lifecycle.s_2
import c.a.a
import c.a.a.b_2
import c.a.a.c_2
import com.symelia.video.common.Result
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.CourseScheduleItem
import com.symelia.video.prefs.DataRepository
import f.y.a.d_2
import f.y.a.v_2
import h.a.b0.f_2

/**
 * Loads course schedules for each query string and publishes them through the inherited live data.
 */
class CourseScheduleViewModel(
    private val repository: DataRepository,
    private val scopeProvider: v_2
) : BaseViewModel<Result<List<CourseScheduleItem>>>() {

    val queryLiveData = s_2<String>()

    /**
     * Every value set on queryLiveData starts a fresh repository query, observed under owner.
     */
    fun observeQuery(owner: n_2) {
        queryLiveData.g(owner) { query ->
            queryCourseSchedule(query)
        }
    }

    private fun queryCourseSchedule(query: String) {
        repository.queryCourseSchedule(query)
            .v(CourseScheduleResultMapper)
            .G(Result.cancelled())
            .E(CourseScheduleErrorMapper)
            .e(d_2.a(scopeProvider))
            .b { result ->
                getMutableLiveData().j(result)
            }
    }

    /**
     * This two-branch when compiles only because c_2 and b_2 cover every case of a.
     */
    private object CourseScheduleResultMapper :
        f_2<a<ApiError, List<CourseScheduleItem>>, Result<List<CourseScheduleItem>>> {
        override fun apply(either: a<ApiError, List<CourseScheduleItem>>): Result<List<CourseScheduleItem>> =
            when (either) {
                is c_2 -> Result.success(either.a())
                is b_2 -> Result.failure(either.a())
            }
    }

    /**
     * Any thrown error becomes a failure result instead of reaching the subscriber.
     */
    private object CourseScheduleErrorMapper :
        f_2<Throwable, Result<List<CourseScheduleItem>>> {
        override fun apply(error: Throwable): Result<List<CourseScheduleItem>> = Result.failure(error)
    }
}
