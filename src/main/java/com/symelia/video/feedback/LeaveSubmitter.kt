/*
 * Submits a leave request and exposes each stage of its outcome through the read-only result
 * LiveData. submitLeave takes the disposal scope on each call and passes the repository stream
 * through create(). It then converts the resulting Either into a LoadResult, puts a cancelled
 * result first and turns any thrown error into a failure.
 */
package com.symelia.video.feedback

import com.symelia.video.error.create
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.req.SubmitLeaveReq
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.functions.Function

class LeaveSubmitter(
    private val repository: DataRepository
) {
    private val resultData = MutableLiveData<LoadResult<Any?>>()
    val result: LiveData<LoadResult<Any?>>
        get() = resultData

    fun submitLeave(scopeProvider: ScopeProvider, request: SubmitLeaveReq) {
        repository
            .submitLeave(request)
            .compose(create())
            .map(LeaveEitherMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(LeaveFailureMapper)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                resultData.value = it
            }
    }

    /**
     * Right carries the server payload and becomes success; Left carries an ApiError and becomes
     * failure, so API-level errors and thrown errors both reach observers as failures.
     */
    private object LeaveEitherMapper : Function<Either<ApiError, Any?>, LoadResult<Any?>> {
        override fun apply(either: Either<ApiError, Any?>): LoadResult<Any?> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    private object LeaveFailureMapper : Function<Throwable, LoadResult<Any?>> {
        override fun apply(t: Throwable): LoadResult<Any?> {
            return LoadResult.failure(t)
        }
    }
}
