/*
 * Holds the integration list screen state in a BehaviorSubject seeded with the initial state and
 * publishes it through observeViewState. loadIntegrationList maps the repository result to
 * LoadResult values and folds each one into a copy of the current state, pushing the copy back
 * into the subject. Observers therefore get the latest state as soon as they subscribe, and each
 * load emits a loading state first, then a success or failure state.
 */
package com.symelia.video.integration

import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ResultFactory
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class IntegrationViewModel(private val repository: IntegrationRepository) :
    SimpleLifecycleViewModel() {

    private val mViewStateSubject: BehaviorSubject<IntegrationListViewState> =
        BehaviorSubject.createDefault(IntegrationListViewState.initial())

    fun observeViewState(): Observable<IntegrationListViewState> {
        // hide() exposes only the Observable side, so callers cannot push states into the subject.
        return mViewStateSubject.hide()
    }

    /**
     * The cancelled result that startWith emits first sets isLoading to loading before the request
     * runs, and onErrorReturn turns a stream error into a failure state. For example,
     * loadIntegrationList(false) followed by an empty list gives isLoading false first, then
     * uiEvent EmptyResult.
     */
    fun loadIntegrationList(loading: Boolean = true) {
        repository.getIntegrationList()
            .compose(ResultFactory.create())
            .map { either ->
                when (either) {
                    is Either.Right -> {
                        LoadResult.success(either.b)
                    }
                    is Either.Left -> {
                        LoadResult.failure(either.a)
                    }
                }
            }.startWith(LoadResult.cancelled())
            .onErrorReturn { LoadResult.failure(it) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    is LoadResult.Success -> {
                        // createDefault seeds the subject, so value is null only if the subject
                        // has terminated.
                        val state = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${IntegrationListViewState::class.java}> not contain value.")
                        state.copy(isLoading = false,
                            throwable = null,
                            uiEvent = if (result.data.isEmpty()) {
                                IntegrationUiEvent.EmptyResult
                            } else {
                                IntegrationUiEvent.DataLoadSuccess(result.data)
                            }).also {
                            mViewStateSubject.onNext(it)
                        }
                    }
                    is LoadResult.Failure -> {
                        val state = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${IntegrationListViewState::class.java}> not contain value.")
                        // uiEvent is cleared so that a stale success event is not replayed
                        // alongside the error.
                        state.copy(isLoading = false,
                            throwable = result.error,
                            uiEvent = null).also {
                            mViewStateSubject.onNext(it)
                        }
                    }
                    is LoadResult.Cancelled -> {
                        val state = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${IntegrationListViewState::class.java}> not contain value.")
                        state.copy(isLoading = loading,
                            throwable = null,
                            uiEvent = null).also {
                            mViewStateSubject.onNext(it)
                        }
                    }
                    else -> Unit
                }
            }
    }
}
