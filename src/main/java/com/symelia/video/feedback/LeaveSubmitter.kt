package com.symelia.video.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import arrow.core.Either
import com.symelia.video.common.PublishResult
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
    private val resultData = MutableLiveData<PublishResult<Any?>>()
    val result: LiveData<PublishResult<Any?>>
        get() = resultData

    /**
     * The scope is given per call rather than held. ResultFactory turns the response into Either
     * before mapping, and cancelled is prepended after the map so it skips the mapper.
     */
    fun submitLeave(scopeProvider: ScopeProvider, request: SubmitLeaveReq) {
        repository
            .submitLeaveRequest(request)
            .compose(ResultFactory.create<Any?>())
            .map(LeaveEitherMapper)
            .startWith(PublishResult.cancelled())
            .onErrorReturn(LeaveFailureMapper)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                resultData.value = it
            }
    }

    /**
     * Left carries the ApiError into a failure. Right's payload, possibly null, becomes the
     * success.
     */
    private object LeaveEitherMapper : Function<Either<ApiError, Any?>, PublishResult<Any?>> {
        override fun apply(either: Either<ApiError, Any?>): PublishResult<Any?> {
            return when (either) {
                is Either.Right -> PublishResult.success(either.b)
                is Either.Left -> PublishResult.failure(either.a)
            }
        }
    }

    private object LeaveFailureMapper : Function<Throwable, PublishResult<Any?>> {
        override fun apply(t: Throwable): PublishResult<Any?> {
            return PublishResult.failure(t)
        }
    }
}
