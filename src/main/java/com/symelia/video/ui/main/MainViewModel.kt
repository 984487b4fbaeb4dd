package com.symelia.video.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import arrow.core.Either
import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.common.Result
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.resp.CheckUpdateInfo
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class MainViewModel(private val repository: MainRepository) : SimpleLifecycleViewModel() {

    /**
     * Seeded with the initial state, so value is never null and every update is a copy of the
     * previous state.
     */
    private val mViewStateSubject: BehaviorSubject<MainViewState> =
        BehaviorSubject.createDefault(MainViewState.initial())

    private val updateInfo = MutableLiveData<CheckUpdateInfo>()//LiveData

    private val loading = MutableLiveData<Boolean>()//LiveData

    //监听加载状态
    fun getLoadingLiveData(): LiveData<Boolean> = loading

    //监听检查结果
    fun getUpdateInfoLiveData(): LiveData<CheckUpdateInfo> = updateInfo

    /**
     * hide() keeps callers from casting back to the subject and pushing states.
     */
    fun getViewState(): Observable<MainViewState> = mViewStateSubject.hide()

    //检查更新
    fun checkUpdate() {
        // startWith emits Cancelled before the request, which the subscriber shows as loading.
        // onErrorReturn comes last, so any error, including one from the mappers, becomes a
        // failure result and ends the stream.
        repository.checkUpdate().map(CheckUpdateResultMapper)
            .startWith(Result.cancelled())
            .onErrorReturn(CheckUpdateErrorMapper)
            .`as`(AutoDispose.autoDisposable(this)).subscribe { result ->
                when (result) {
                    is Result.Cancelled -> loading.j(true)

                    is Result.Failure2 -> loading.j(false)

                    is Result.Success2 -> {
                        loading.j(false)
                        updateInfo.j(result.data)
                    }
                }

            }
    }
    //授权
    fun requestAuth() {
        // Same order as checkUpdate: a Cancelled marker first, then one mapped result or a
        // failure; the subscription is disposed through this view model's own scope.
        repository.getAuth()
            .compose(ResultFactory.create())
            .map(AuthResultMapper)
            .startWith(Result.cancelled())
            .onErrorReturn(AuthErrorMapper)
            .`as`(AutoDispose.autoDisposable(this)).subscribe { state ->
                when (state) {
                    is Result.Cancelled -> {
                        // Each branch rebuilds from the current state and clears the other outcome
                        // fields, so a new request never shows a stale error or success.
                        val viewState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MainViewState::class.java}> not contain value.")
                        mViewStateSubject.onNext(viewState.copy(loading = true, errorType = null, successType = null))
                    }

                    is Result.Failure2 -> {
                        val viewState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MainViewState::class.java}> not contain value.")
                        mViewStateSubject.onNext(viewState.copy(loading = false, errorType = state.error, successType = null))
                    }

                    is Result.Success2 -> {
                        val viewState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MainViewState::class.java}> not contain value.")
                        mViewStateSubject.onNext(viewState.copy(loading = false, errorType = null, successType = ApiError.NetworkError))
                    }
                }
            }
    }

    //检查更新结果
    object CheckUpdateResultMapper : Function<Either<ApiError, CheckUpdateInfo>, Result<CheckUpdateInfo>> {
        override fun apply(result: Either<ApiError, CheckUpdateInfo>): Result<CheckUpdateInfo> {
            // Right maps to success with its value, Left to failure with its ApiError.
            return when (result) {
                is Either.Right -> Result.success(result.b)

                is Either.Left -> Result.failure(result.a)
            }
        }
    }

    //检查更新异常
    object CheckUpdateErrorMapper : Function<Throwable, Result<CheckUpdateInfo>> {
        override fun apply(result: Throwable): Result<CheckUpdateInfo> {
            // A thrown error becomes a failure result, so the stream completes instead of
            // erroring.
            return Result.failure(result)
        }
    }

    //授权结果
    object AuthResultMapper : Function<Either<ApiError, Int>, Result<Int>> {
        override fun apply(result: Either<ApiError, Int>): Result<Int> {
            return when (result) {
                is Either.Right -> Result.success(result.b)
                is Either.Left -> Result.failure(result.a)
            }
        }
    }

    //授权异常
    object AuthErrorMapper : Function<Throwable, Result<Int>> {
        override fun apply(result: Throwable): Result<Int> {
            return Result.failure(result)
        }
    }
}
