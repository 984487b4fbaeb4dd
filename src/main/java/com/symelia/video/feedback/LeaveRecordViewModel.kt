package com.symelia.video.feedback

import androidx.lifecycle.n_2
import androidx.lifecycle.s_2
import c.a.a
import c.a.a.b_2
import c.a.a.c_2
import com.symelia.video.account.UserSession
import com.symelia.video.common.Result
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.LeaveRecordItem
import com.symelia.video.model.resp.isStudent
import com.symelia.video.prefs.DataRepository
import f.y.a.d_2
import f.y.a.v_2
import h.a.b0.f_2

class LeaveRecordViewModel(
    private val repository: DataRepository,
    private val scopeProvider: v_2
) : BaseViewModel<Result<List<LeaveRecordItem>>>() {

    val userIdLiveData = s_2<Long>()
    val startDateLiveData = s_2<String>()
    val endDateLiveData = s_2<String>()

    /**
     * A change to any one filter reloads using the latest values of all three.
     */
    fun observeFilters(owner: n_2) {
        userIdLiveData.g(owner) { loadLeaveRecords() }
        startDateLiveData.g(owner) { loadLeaveRecords() }
        endDateLiveData.g(owner) { loadLeaveRecords() }
    }

    private fun loadLeaveRecords() {
        val userId = userIdLiveData.e()
        val startDate = startDateLiveData.e()
        val endDate = endDateLiveData.e()
        // The student flag is false when no user info is held, not only when the user is not a
        // student.
        repository.getLeaveDetails(userId, startDate, endDate, UserSession.userInfo?.isStudent() == true)
            .h(ResultFactory.create())
            .v(LeaveRecordResultMapper)
            .G(Result.cancelled())
            .E(LeaveRecordErrorMapper)
            .e(d_2.a(scopeProvider))
            .b { result ->
                getMutableLiveData().j(result)
            }
    }

    private object LeaveRecordResultMapper :
        f_2<a<ApiError, List<LeaveRecordItem>>, Result<List<LeaveRecordItem>>> {
        /**
         * c_2 carries the record list for success; b_2 carries the ApiError for failure.
         */
        override fun apply(either: a<ApiError, List<LeaveRecordItem>>): Result<List<LeaveRecordItem>> =
            when (either) {
                is c_2 -> Result.success(either.a())
                is b_2 -> Result.failure(either.a())
            }
    }

    private object LeaveRecordErrorMapper : f_2<Throwable, Result<List<LeaveRecordItem>>> {
        /**
         * Any thrown error is published as a failure result.
         */
        override fun apply(error: Throwable): Result<List<LeaveRecordItem>> = Result.failure(error)
    }
}
