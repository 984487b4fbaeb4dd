/*
 * Runs the update check and the auth request for the main screen and exposes their progress to the
 * view. Both pipelines map the repository's Either into LoadResult, emit LoadResult.cancelled()
 * first as a loading marker, turn stream errors into failures, and dispose with this lifecycle.
 * Update progress goes to two LiveData fields, while auth progress is folded into a MainViewState
 * held in a BehaviorSubject.
 */
package com.symelia.video.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import arrow.core.Either
import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.resp.CheckUpdateInfo
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class MainViewModel(private val repository: MainRepository) : SimpleLifecycleViewModel() {

    /**
     * Seeded with the initial state, so value is non-null before the first request and a new
     * subscriber at once gets the latest state.
     */
    private val mViewStateSubject: BehaviorSubject<MainViewState> =
        BehaviorSubject.createDefault(MainViewState.getInitialState())

    private val updateInfo = MutableLiveData<CheckUpdateInfo>()//LiveData

    private val loading = MutableLiveData<Boolean>()//LiveData

    //监听加载状态
    fun getLoadingLiveData(): LiveData<Boolean> = loading

    //监听检查结果
    fun getUpdateInfoLiveData(): LiveData<CheckUpdateInfo> = updateInfo

    /**
     * hide() keeps callers from casting back to the subject and pushing their own states.
     */
    fun getViewState(): Observable<MainViewState> = mViewStateSubject.hide()

    //检查更新
    fun checkUpdate() {
        // Emits cancelled first, then the mapped result. onErrorReturn comes after startWith, so a
        // thrown error still ends in a Failure that clears the loading flag.
        repository.checkUpdate().map(CheckUpdateResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(CheckUpdateErrorMapper)
            .`as`(AutoDispose.autoDisposable(this)).subscribe { result ->
                when (result) {
                    is LoadResult.Cancelled -> loading.setValue(true)

                    is LoadResult.Failure -> loading.setValue(false)

                    is LoadResult.Success -> {
                        loading.setValue(false)
                        // setValue needs the main thread; results arrive there through
                        // observeOn(ui), but the leading cancelled item is emitted on the thread
                        // that called checkUpdate.
                        updateInfo.setValue(result.data)
                    }
                    else -> Unit
                }

            }
    }
    //授权
    fun requestAuth() {
        // Whatever ResultFactory.create() does, its output must still be Either<ApiError, Int> for
        // AuthResultMapper to accept it.
        repository.getAuth()
            .compose(ResultFactory.create())
            .map(AuthResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(AuthErrorMapper)
            .`as`(AutoDispose.autoDisposable(this)).subscribe { state ->
                when (state) {
                    is LoadResult.Cancelled -> {
                        val viewState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MainViewState::class.java}> not contain value.")
                        // Starting a request clears the previous error and auth result, so the
                        // view sees only the loading flag.
                        mViewStateSubject.onNext(viewState.copy(isLoading = true, throwable = null, authResult = null))
                    }

                    is LoadResult.Failure -> {
                        val viewState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MainViewState::class.java}> not contain value.")
                        // The error is either the ApiError from a Left or the Throwable caught by
                        // onErrorReturn; authResult is reset to null.
                        mViewStateSubject.onNext(viewState.copy(isLoading = false, throwable = state.error, authResult = null))
                    }

                    is LoadResult.Success -> {
                        val viewState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MainViewState::class.java}> not contain value.")
                        // With MainRemoteDataSource as the source, a success carries the response
                        // code, so authResult is 1.
                        mViewStateSubject.onNext(viewState.copy(isLoading = false, throwable = null, authResult = state.data))
                    }
                    else -> Unit
                }
            }
    }

    //检查更新结果
    object CheckUpdateResultMapper : Function<Either<ApiError, CheckUpdateInfo>, LoadResult<CheckUpdateInfo>> {
        override fun apply(result: Either<ApiError, CheckUpdateInfo>): LoadResult<CheckUpdateInfo> {
            // Right's b becomes the success data and Left's a becomes the failure error; these two
            // cases cover every Either.
            return when (result) {
                is Either.Right -> LoadResult.success(result.b)

                is Either.Left -> LoadResult.failure(result.a)
            }
        }
    }

    //检查更新异常
    object CheckUpdateErrorMapper : Function<Throwable, LoadResult<CheckUpdateInfo>> {
        override fun apply(result: Throwable): LoadResult<CheckUpdateInfo> {
            // Any exception from the request or mapping, such as the NoSuchElementException from
            // an empty update list, becomes a Failure here.
            return LoadResult.failure(result)
        }
    }

    //授权结果
    object AuthResultMapper : Function<Either<ApiError, Int>, LoadResult<Int>> {
        override fun apply(result: Either<ApiError, Int>): LoadResult<Int> {
            return when (result) {
                is Either.Right -> LoadResult.success(result.b)
                is Either.Left -> LoadResult.failure(result.a)
            }
        }
    }

    //授权异常
    object AuthErrorMapper : Function<Throwable, LoadResult<Int>> {
        override fun apply(result: Throwable): LoadResult<Int> {
            return LoadResult.failure(result)
        }
    }
}
