/*
 * Loads coin send records and submits approval of the ticked ones. Each repository stream is
 * turned into LoadResult values and folded into AgentCoinViewState, which goes out through one
 * BehaviorSubject. Every stream starts with a cancelled marker, maps the Either response to
 * success or failure, and turns stream errors into a failure, so the subscriber sees a start value
 * and then an outcome. Subscriptions are auto-disposed with this view model as their scope. The
 * view observes viewState, calls loadCoinRecords, and passes the adapter's items to
 * approveChecked.
 */
package com.symelia.video.agentcoin

import com.symelia.video.error.create
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.CoinSendRecordEntity
import com.uber.autodispose.AutoDispose
import app.lifecycle.SimpleLifecycleViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class CoinApproveViewModel(private val repository: AgentCoinRepository)
    : SimpleLifecycleViewModel() {

    /**
     * Seeded with the initial state, so value is present for the copy calls below and a new
     * observer receives the latest state at once.
     */
    private val viewStateSubject: BehaviorSubject<AgentCoinViewState> =
            BehaviorSubject.createDefault(AgentCoinViewState.createInitial())


    val viewState: Observable<AgentCoinViewState>
        get() {
            // hide() exposes a read-only Observable, so observers cannot cast it back to the
            // subject and push states.
            return viewStateSubject.hide()
        }

    fun loadCoinRecords() {
        // The cancelled marker from startWith arrives first and turns the loading flag on.
        // onErrorReturn comes last, so an error anywhere above, including in the mapper, becomes a
        // Failure instead of terminating the subscriber with an error.
        val coinRecords = repository.getCoinSendRecords(3, 1)
                // turns the response into an either of error or data
                .compose(create())
                .map(ListResultMapper)
                .startWith(LoadResult.cancelled())
                .onErrorReturn(ListErrorMapper)
        coinRecords
                .`as`(AutoDispose.autoDisposable<LoadResult<List<Any>>>(this))
                .subscribe { result ->
                    if (result is LoadResult.Cancelled) {
                        // Cancelled here means the request has started: isLoading becomes true,
                        // and any earlier error and event are cleared.
                        val state = viewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${AgentCoinViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(
                                state.copy(true, null, null))
                    } else if (result is LoadResult.Failure) {
                        // For the list, a failure keeps the error in throwable and leaves uiEvent
                        // null. In approveChecked, errors go into uiEvent instead.
                        val state = viewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${AgentCoinViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(
                                state.copy(false, result.error, null))
                    } else if (result is LoadResult.Success) {
                        // The loaded rows are handed to the view inside the uiEvent, and the
                        // loading flag is cleared.
                        val state = viewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${AgentCoinViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(
                                state.copy(false, null,
                                        if (result.data.isEmpty())
                                            CoinState.LoadingState
                                        else
                                            CoinState.DataLoadSuccess(result.data)))
                    }
                }
    }

    fun approveChecked(list: List<Any>) {
        // Joins the ids of ticked records, each followed by a comma: ids 5 and 9 give "5,9,".
        // Items of other types and unticked records are dropped.
        val checkIds = list.asSequence()
                .filterIsInstance<CoinSendRecordEntity>()
                .filter { item -> item.isChecked }
                .fold(StringBuilder(), { stringBuilder, item ->
                    stringBuilder.append(item.id).append(",")
                }).toString()
        // When nothing is ticked, no request is sent, and the state carries an ActionTipsError
        // event instead.
        if (checkIds.isEmpty()) {
            val state = viewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${AgentCoinViewState::class.java}> not contain value.")
            viewStateSubject.onNext(
                    state.copy(false, null,
                            CoinState.ActionTipsError("未选择审核对象")))
        } else {
            // Uses the same pipeline as loadCoinRecords, but the outcome goes into uiEvent, and
            // isLoading stays false throughout.
            repository.checkCoin(checkIds)
                    .compose(create())
                    .map(CheckResultMapper)
                    .startWith(LoadResult.cancelled())
                    .onErrorReturn(CheckErrorMapper)
                    .`as`(AutoDispose.autoDisposable<LoadResult<Any>>(this))
                    .subscribe { result ->
                        if (result is LoadResult.Cancelled) {
                            // The start marker replaces any earlier event with IdleState before
                            // the outcome arrives.
                            val state = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${AgentCoinViewState::class.java}> not contain value.")
                            viewStateSubject.onNext(
                                    state.copy(false, null,
                                            CoinState.IdleState))
                        } else if (result is LoadResult.Failure) {
                            // A submit failure is carried as an event, while throwable stays null.
                            val state = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${AgentCoinViewState::class.java}> not contain value.")
                            viewStateSubject.onNext(
                                    state.copy(false, null,
                                            CoinState.SubmitError(result.error)))

                        } else if (result is LoadResult.Success) {
                            // SubmitSuccess carries the payload that the repository returned.
                            val state = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${AgentCoinViewState::class.java}> not contain value.")
                            viewStateSubject.onNext(
                                    state.copy(false, null,
                                            CoinState.SubmitSuccess(result.data)))

                        }
                    }
        }
    }
}
