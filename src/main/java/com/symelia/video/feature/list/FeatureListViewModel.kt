/*
 * Drives the feature list screen. Loading and deleting each run a repository call through the same
 * pipeline: wrap the response as an Either, map it to a LoadResult, emit Loading first and turn
 * any stream error into a Failure. Each result is then folded into a new FeatureListViewState. All
 * states live in one BehaviorSubject that starts from the initial state, so each update copies the
 * latest value and a new observer sees the current state. Subscriptions are bound to this view
 * model through AutoDispose, and load results also refresh the cached features list.
 */
package com.symelia.video.feature.list

import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.FeatureItem
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class FeatureListViewModel(private val repository: FeatureRepository) : SimpleLifecycleViewModel() {

    /**
     * Holds the latest screen state. It is created with a default, so its value is non-null unless
     * the subject has terminated, which the null checks below guard against.
     */
    private val viewStateSubject =
        BehaviorSubject.createDefault(FeatureListViewState.initialState)

    /**
     * hide() exposes the states read-only, so callers can observe them but not push their own.
     */
    fun getViewState(): Observable<FeatureListViewState> {
        return viewStateSubject.hide()
    }

    /**
     * A successful load replaces this list; an empty result clears it.
     */
    val features = ArrayList<FeatureItem>()

    /**
     * pos is not passed to the repository; it is only echoed back in DeleteSuccess so the screen
     * can find the row. Deleting never sets isLoading and always clears any earlier throwable.
     */
    fun deleteFeature(id: Long, pos: Int) {
        repository.deleteFeature(id)
            .compose(ResultFactory.create())
            .map(EitherToResultMapper)
            .startWith(LoadResult.loading())
            .onErrorReturn(ErrorToResultMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                    // onErrorReturn sits after startWith, so a failed call arrives here as one
                    // Failure item instead of ending the subscription with onError. Each branch
                    // copies the latest state and replaces all three fields. Loading resets
                    // uiEvent to IdleState, so an earlier DeleteSuccess or DeleteError is not seen
                    // again while the delete runs.
                    when (it) {
                        is LoadResult.Loading -> {
                            val state = viewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${FeatureListViewState::class.java}> not contain value.")
                            viewStateSubject.onNext(
                                state
                                    .copy(
                                        false, null,
                                        FeatureListState.IdleState
                                    )
                            )
                        }
                        is LoadResult.Failure -> {
                            val state = viewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${FeatureListViewState::class.java}> not contain value.")
                            viewStateSubject.onNext(
                                state
                                    .copy(
                                        false, null,
                                        FeatureListState.DeleteError(it.error)
                                    )
                            )
                        }
                        is LoadResult.Success -> {
                            val state = viewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${FeatureListViewState::class.java}> not contain value.")
                            viewStateSubject.onNext(
                                state
                                    .copy(
                                        false, null,
                                        FeatureListState.DeleteSuccess("删除成功", pos)
                                    )
                            )
                        }
                        else -> {}
                    }
                }
    }

    /**
     * showLoading affects only the Loading step; Failure and Success always set isLoading back to
     * false. For example, loadFeatureList(false) that fails emits (false, null, null) and then
     * (false, error, null).
     */
    fun loadFeatureList(showLoading: Boolean = true) {
        repository.getFeatureList()
            .compose(ResultFactory.create())
            .map(EitherToListResultMapper)
            .startWith(LoadResult.loading())
            .onErrorReturn(ErrorToListResultMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is LoadResult.Loading -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${FeatureListViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(
                            state
                                .copy(showLoading, null, null)
                        )
                    }
                    is LoadResult.Failure -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${FeatureListViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(
                            state
                                .copy(
                                    false,
                                    it.error,
                                    null
                                )
                        )
                    }
                    is LoadResult.Success -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${FeatureListViewState::class.java}> not contain value.")
                        // An empty result clears the cached list and is reported on its own;
                        // otherwise the cached list is replaced.
                        val uiEvent = if (it.data.isEmpty()) {
                            features.clear()
                            FeatureListState.LoadingState
                        } else {
                            features.clear()
                            features.addAll(it.data)
                            // DataLoadSuccess holds the features list itself, not a copy, so a
                            // later load that clears or refills features also changes the list
                            // this state refers to.
                            FeatureListState.DataLoadSuccess(features)
                        }
                        viewStateSubject.onNext(
                            state
                                .copy(
                                    false,
                                    null,
                                    uiEvent
                                )
                        )
                    }
                    else -> {}
                }
            }
    }

    /**
     * For the delete response, Right carries the payload into Success and Left carries the
     * ApiError into Failure.
     */
    private object EitherToResultMapper : Function<Either<ApiError, Any>, LoadResult<Any>> {
        override fun apply(either: Either<ApiError, Any>): LoadResult<Any> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }
    /**
     * Reports any Throwable that reaches onErrorReturn as a Failure, including one raised before
     * an Either is produced.
     */
    private object ErrorToResultMapper : Function<Throwable, LoadResult<Any>> {
        override fun apply(it: Throwable): LoadResult<Any> {
            return LoadResult.failure(it)
        }
    }

    /**
     * Performs the same conversion as EitherToResultMapper, but typed so that Success.data is a
     * List<FeatureItem>.
     */
    private object EitherToListResultMapper : Function<Either<ApiError, List<FeatureItem>>, LoadResult<List<FeatureItem>>> {
        override fun apply(either: Either<ApiError, List<FeatureItem>>): LoadResult<List<FeatureItem>> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }
    /**
     * List-typed counterpart of ErrorToResultMapper, used by loadFeatureList.
     */
    private object ErrorToListResultMapper : Function<Throwable, LoadResult<List<FeatureItem>>> {
        override fun apply(it: Throwable): LoadResult<List<FeatureItem>> {
            return LoadResult.failure(it)
        }
    }
}
