package com.symelia.video.feedback

import c.a.a
import c.a.a.b_2
import c.a.a.c_2
import com.symelia.video.common.Result
import com.symelia.video.error.ApiError
import com.symelia.video.prefs.DataRepository
import f.y.a.d_2
import f.y.a.v_2
import h.a.b0.f_2

class CourseNameViewModel(
    private val repository: DataRepository,
    private val scopeProvider: v_2
) : BaseViewModel<Result<List<String>>>() {

    /**
     * Unlike the other list loaders, this has no ResultFactory step before the mapper.
     */
    fun loadCourseNames() {
        repository.getCourseScheduleNames()
            .v(CourseNameResultMapper)
            .G(Result.cancelled())
            .E(CourseNameErrorMapper)
            .e(d_2.a(scopeProvider))
            .b { result ->
                getMutableLiveData().j(result)
            }
    }

    private object CourseNameResultMapper : f_2<a<ApiError, List<String>>, Result<List<String>>> {
        /**
         * The when covers c_2 and b_2: the first wraps the names as success, the second the
         * ApiError as failure.
         */
        override fun apply(either: a<ApiError, List<String>>): Result<List<String>> =
            when (either) {
                is c_2 -> Result.success(either.a())
                is b_2 -> Result.failure(either.a())
            }
    }

    private object CourseNameErrorMapper : f_2<Throwable, Result<List<String>>> {
        override fun apply(error: Throwable): Result<List<String>> = Result.failure(error)
    }
}
