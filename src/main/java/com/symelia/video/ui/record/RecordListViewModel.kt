/*
 * Drives the record list screen: loadRecords picks a repository query by record type, turns its
 * Either results into LoadResult values and folds each into a RecordListViewState kept in a
 * BehaviorSubject. The view reads that state through viewState(). Each load first sets the loading
 * flag, then a Success or Failure clears it.
 */
package com.symelia.video.ui.record

import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.common.LoadResult
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class RecordListViewModel(private val repository: RecordRepository) : SimpleLifecycleViewModel() {

    /**
     * createDefault seeds this with the initial state, so value holds a state from construction
     * on. Each update below copies it and changes only the loading flag, the error and the event.
     */
    private val mViewStateSubject: BehaviorSubject<RecordListViewState> =
        BehaviorSubject.createDefault(RecordListViewState.initial())

    /**
     * hide() hands out a read-only Observable, so the view cannot push states; a new subscriber
     * gets the latest state first.
     */
    fun viewState(): Observable<RecordListViewState> =
        mViewStateSubject.hide()


    /**
     * displayLoading only decides what isLoading becomes on the starting Cancelled emission;
     * Success and Failure always set it to false.
     */
    fun loadRecords(recordType: Int, displayLoading: Boolean = true) {
        // recordType 1..6 selects the record list; any other value falls back to type 1
        val observable =
            when (recordType) {
                1 -> repository.fetchCoinSendRecords(1)
                2 -> repository.fetchCoinDetails(
                    1,
                    Int.MAX_VALUE
                )
                3 -> repository.fetchCoinSendRecords(3)
                4 -> repository.fetchCoinSendRecords(3, 2)
                5 -> repository.fetchLeaveRecords()
                6 -> repository.fetchSchoolFeedbackRecords()
                else -> repository.fetchCoinSendRecords(1)
            }
        // Order matters: startWith puts Cancelled ahead of every result, and onErrorReturn comes
        // after it, so a stream error becomes a Failure. Example: loadRecords(4, false) gives
        // Cancelled with isLoading false, then a Success with an empty list, which sets uiEvent to
        // Empty.
        observable
            .compose(ResultFactory.create())
            .map(EitherToViewStateMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(ErrorToViewStateMapper)
            .`as`(AutoDispose.autoDisposable(this)).subscribe {
                // Cancelled and Failure both clear uiEvent, so an event from an earlier load is
                // not shown again. Any other LoadResult kind leaves the state untouched.
                when (it) {
                    is LoadResult.Cancelled -> mViewStateSubject.onNext(
                        (mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${RecordListViewState::class.java}>" + " not contain value.")).copy(
                            isLoading = displayLoading,
                            throwable = null,
                            uiEvent = null
                        )
                    )
                    is LoadResult.Failure -> mViewStateSubject.onNext(
                        (mViewStateSubject.value
                            ?: throw NullPointerException(
                                "BehaviorSubject<${RecordListViewState::class.java}>" + " not contain value."
                            )).copy(isLoading = false, throwable = it.error, uiEvent = null)
                    )
                    is LoadResult.Success -> mViewStateSubject.onNext(
                        (mViewStateSubject.value
                            ?: throw NullPointerException(
                                "BehaviorSubject<${RecordListViewState::class.java}>" + " not contain value."
                            )).copy(
                                isLoading = false,
                                throwable = null,
                                uiEvent = if (it.data.isEmpty()) {
                                    // An empty list is reported as Empty, never as DataLoadSuccess
                                    // with no items.
                                    RecordLoadState.Empty
                                } else {
                                    RecordLoadState.DataLoadSuccess(it.data)
                                }
                            )
                    )
                    else -> Unit
                }
            }
    }

    /**
     * Turns any throwable that reaches onErrorReturn into a Failure carrying it.
     */
    private object ErrorToViewStateMapper :
        Function<Throwable, LoadResult<List<Any>>> {

        override fun apply(e: Throwable): LoadResult<List<Any>> =
            LoadResult.failure(e)
    }

    /**
     * Left becomes a Failure with the ApiError, and Right becomes a Success with the list.
     */
    private object EitherToViewStateMapper :
        Function<Either<out ApiError, out List<Any>>, LoadResult<List<Any>>> {

        override fun apply(either: Either<out ApiError, out List<Any>>): LoadResult<List<Any>> =
            when (either) {
                is Either.Left -> LoadResult.failure(either.a)
                is Either.Right -> LoadResult.success(either.b)
            }
    }
}
