/*
 * Holds the screen state for the circle list and drives its loading. loadCircleList fetches circle
 * data for the id stored by setCircleId and turns each result into a LoadResult. It then folds
 * each LoadResult into a BehaviorSubject of ClassesViewState, which views read through
 * observeViewState. The fetched items go into a separate mutable list and the response's type into
 * a public field rather than into the state object, so views read them after a state emission.
 * setCircleId must be called before loadCircleList for the id to be used.
 */
package com.symelia.video.classes

import com.symelia.video.error.create
import io.reactivex.Observable
import io.reactivex.functions.Function
import com.uber.autodispose.AutoDispose
import arrow.core.Either
import io.reactivex.subjects.BehaviorSubject
import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.resp.CircleData
import com.symelia.video.model.resp.CircleDataResp

class ClassesViewModel(private val repository: ClassesRepository) : SimpleLifecycleViewModel() {

    /**
     * Seeded with the initial state, so value is set from construction on.
     */
    private val stateSubject: BehaviorSubject<ClassesViewState> = BehaviorSubject.createDefault(ClassesViewState.initial())

    private var circleId: String? = null

    /**
     * Starts as "0" and is overwritten with the response's type on each successful load.
     */
    var type: String = "0"

    private val circleList = ArrayList<CircleData>()

   /**
    * Returns the live list, not a copy; each successful load with items clears and refills this
    * same instance.
    */
   fun getCircleList(): ArrayList<CircleData> = circleList

    /**
     * hide keeps callers from casting back to the subject. distinctUntilChanged drops any state
     * equal to the last one, which works by value because ClassesViewState is a data class.
     */
    fun observeViewState(): Observable<ClassesViewState> {
        return stateSubject
            .hide()
            .distinctUntilChanged()
    }

    fun loadCircleList() {
        // startWith emits Cancelled first, which the subscriber uses to set isLoading to true
        // before the request returns. onErrorReturn comes last, so an error from any earlier step
        // becomes a Failure instead of ending in onError.
        val observable = repository
    .loadCircleList(circleId)
    .compose(create())
    .map(ResultToEventMapper.instance)
    .startWith(LoadResult.cancelled())
    .onErrorReturn(ErrorToEventMapper.instance)
        observable
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    when (it) {
                        is LoadResult.Cancelled -> {
                            val state = stateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${ClassesViewState::class.java}> not contain value.")
                            stateSubject.onNext(state.copy(isLoading = true, throwable = null, uiEvent = null))
                        }
                        is LoadResult.Success -> {
                            val state = stateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${ClassesViewState::class.java}> not contain value.")
                            // A null or empty list leaves the previous items in place; only a
                            // non-empty list replaces them. For example, a load of 3 items after 5
                            // leaves 3.
                            if ((it.data.lists != null) && it.data.lists.isNotEmpty()) {
                                getCircleList().clear()
                                val newData: List<CircleData> = it.data.lists;
                                getCircleList().addAll(newData)
                            }
                            type = it.data.type
                            // On success uiEvent becomes NoEvent, while the loading and failure
                            // branches reset it to null.
                            stateSubject.onNext(state.copy(isLoading = false, throwable = null, uiEvent = UiEvent.NoEvent))
                        }
                        is LoadResult.Failure -> {
                            val state = stateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${ClassesViewState::class.java}> not contain value.")
                            // A failure leaves circleList and type as they were from the last
                            // successful load.
                            stateSubject.onNext(state.copy(isLoading = false, throwable = it.error, uiEvent = null))
                        }
                        else -> Unit
                    }
                }
    }

    fun setCircleId(id: String?) {
        // The id is only stored here and takes effect at the next loadCircleList.
        this.circleId = id
    }

    private class ResultToEventMapper : Function<Either<ApiError, CircleDataResp>, LoadResult<CircleDataResp>> {

        override fun apply(either: Either<ApiError, CircleDataResp>): LoadResult<CircleDataResp> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }

        companion object {
            val instance = ResultToEventMapper()
        }

    }

    /**
     * Catches throwables raised in the stream itself, which the Either-based mapping above does
     * not cover.
     */
    private class ErrorToEventMapper : Function<Throwable, LoadResult<CircleDataResp>> {

        override fun apply(throwable: Throwable): LoadResult<CircleDataResp> {
            return LoadResult.failure(throwable)
        }

        companion object {
            val instance = ErrorToEventMapper()
        }

    }

}
