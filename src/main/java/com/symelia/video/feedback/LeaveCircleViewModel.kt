package com.symelia.video.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.s_2
import c.a.a
import c.a.a.b_2
import c.a.a.c_2
import com.symelia.video.common.Result
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.LeaveCircleItem
import com.symelia.video.prefs.DataRepository
import f.y.a.d_2
import f.y.a.v_2
import h.a.b0.f_2

/**
 * The scope provider is passed with each call rather than held by the instance.
 */
class LeaveCircleViewModel(
    private val repository: DataRepository
) {
    private val mutableLiveData = s_2<Result<List<LeaveCircleItem>>>()
    val liveData: LiveData<Result<List<LeaveCircleItem>>> = mutableLiveData

    fun loadLeaveCircle(scopeProvider: v_2) {
        repository.getLeaveCircles()
            .h(ResultFactory.create())
            .v(LeaveCircleResultMapper)
            .G(Result.cancelled())
            .E(LeaveCircleErrorMapper)
            .e(d_2.a(scopeProvider))
            .b { result ->
                mutableLiveData.j(result)
            }
    }

    private object LeaveCircleResultMapper :
        f_2<a<ApiError, List<LeaveCircleItem>>, Result<List<LeaveCircleItem>>> {
        /**
         * c_2 carries the circle list and becomes success; b_2 carries an ApiError and becomes
         * failure.
         */
        override fun apply(either: a<ApiError, List<LeaveCircleItem>>): Result<List<LeaveCircleItem>> =
            when (either) {
                is c_2 -> Result.success(either.a())
                is b_2 -> Result.failure(either.a())
            }
    }

    /**
     * Thrown errors become failure results rather than reaching the subscriber.
     */
    private object LeaveCircleErrorMapper : f_2<Throwable, Result<List<LeaveCircleItem>>> {
        override fun apply(error: Throwable): Result<List<LeaveCircleItem>> = Result.failure(error)
    }
}
