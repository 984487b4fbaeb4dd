/*
 * Loads the agent VIP apply status from AgentVipRepository2 and publishes each stage as an
 * immutable AgentFuncViewState through a BehaviorSubject. loadVipApplyStatus turns each repository
 * Either into a LoadResult and puts a Cancelled value first, which the subscriber treats as the
 * loading signal. Stream errors become a final Failure. Each result copies the subject's current
 * state with new loading, error and event fields, so a new subscriber to observeViewState gets the
 * latest snapshot at once. autoDisposable ties the subscription to this view model's lifecycle.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.agent.func

import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.agent.vip.AgentVipRepository2
import com.symelia.video.common.LoadResult
import com.symelia.video.model.bean.AgentVipStatusBean
import com.uber.autodispose.autoDisposable
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class AgentFuncViewModel(private val repository: AgentVipRepository2) : SimpleLifecycleViewModel() {
    /**
     * The subject starts with initialState, so it holds a value before any load, and each update
     * reads that value and emits a copy.
     */
    private val viewStateSubject = BehaviorSubject.createDefault<AgentFuncViewState>(AgentFuncViewState.initialState)

    var vipApplyEnabled:Boolean=false
    /**
     * hide() returns only the Observable side, so callers cannot push states into the subject.
     */
    fun observeViewState(): Observable<AgentFuncViewState> {
        return viewStateSubject
                .hide()
    }

    /**
     * Each call adds a new subscription. The first emission always sets isLoading before any
     * network result, and a failing request gives Cancelled and then Failure.
     */
    fun loadVipApplyStatus() {
        repository.getVipApplyStatus()
                .map(EitherToResourceMapper)
                .startWith(LoadResult.cancelled())
                .onErrorReturn(ThrowableToResourceMapper)
                .autoDisposable(this)
                .subscribe { either: LoadResult<List<AgentVipStatusBean>> ->
                    when (either) {
                        is LoadResult.Cancelled -> {
                            (viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${AgentFuncViewState::class.java}> not contain value.")).run {
                                // Cancelled comes only from startWith here and marks the load as
                                // started, clearing any earlier error and event.
                                viewStateSubject.onNext(
                                        copy(
                                                isLoading = true,
                                                throwable = null,
                                                uiEvent = null))
                            }
                        }
                        is LoadResult.Failure -> {
                            (viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${AgentFuncViewState::class.java}> not contain value.")).run {
                                // uiEvent is set to null so an earlier success event is not shown
                                // again next to the error.
                                viewStateSubject.onNext(
                                        copy(
                                                isLoading = false,
                                                throwable = either.error,
                                                uiEvent = null))
                            }
                        }
                        is LoadResult.Success -> {
                            (viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${AgentFuncViewState::class.java}> not contain value.")).run {
                                // Only the first status is used, for example [a, b] gives
                                // AchieveStatusSuccess(a), and an empty list gives
                                // AchieveStatusSuccess(null) instead of a failure.
                                viewStateSubject.onNext(
                                        copy(
                                                isLoading = false,
                                                throwable = null,
                                                uiEvent = AgentFuncUiEvent.AchieveStatusSuccess(data=
                                                if(either.data.isEmpty())null else either.data.first())))
                            }
                        }
                        else -> Unit
                    }
                }
    }

    /**
     * Left becomes Failure carrying the ApiError, and Right becomes Success carrying the status
     * list unchanged.
     */
    object EitherToResourceMapper : Function<
            Either<ApiError, List<AgentVipStatusBean>>,
            LoadResult<List<AgentVipStatusBean>>> {
        override fun apply(t: Either<ApiError, List<AgentVipStatusBean>>): LoadResult<List<AgentVipStatusBean>> {
            return when (t) {
                is Either.Left -> LoadResult.failure(error = t.a)
                is Either.Right -> LoadResult.success(data = t.b)
            }
        }
    }

    /**
     * Used by onErrorReturn, so an exception anywhere upstream ends the stream with one Failure
     * instead of reaching subscribe, which has no error handler.
     */
    object ThrowableToResourceMapper : Function<Throwable, LoadResult<List<AgentVipStatusBean>>> {
        override fun apply(t: Throwable): LoadResult<List<AgentVipStatusBean>> {
            return LoadResult.failure(error = t)
        }
    }
}
