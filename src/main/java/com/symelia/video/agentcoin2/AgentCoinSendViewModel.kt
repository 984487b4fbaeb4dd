/*
 * Runs the agent coin send screen. It loads the agent's coin info and sends coins, and publishes
 * every outcome as an immutable view state through a BehaviorSubject. Both requests pass through
 * the repository, then ResultFactory, then an Either mapper, and become a LoadResult. Thrown
 * errors are mapped to Failure, so the stream does not end with an error. The subscriber copies
 * the current state with new loading, uiEvent and throwable values. AutoDispose ties each
 * subscription to this view model's lifecycle.
 */
package com.symelia.video.agentcoin2

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.AgentCoinInfoBean
import com.uber.autodispose.AutoDispose
import app.lifecycle.SimpleLifecycleViewModel
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class AgentCoinSendViewModel(private val repository: AgentCoinRepository) : SimpleLifecycleViewModel() {
    /**
     * Holds the last successfully loaded info and stays null until the first Success.
     */
    var agentCoinInfo: AgentCoinInfoBean? = null

    /**
     * Replays the latest state to every new observer, so a view that subscribes late still gets
     * the current screen state.
     */
    private val viewStateSubject: BehaviorSubject<AgentCoinSendViewState>

    init {
        viewStateSubject = BehaviorSubject.createDefault(AgentCoinSendViewState.createInitial())
    }

    fun observeViewState(): Observable<AgentCoinSendViewState> {
        // hide() exposes the stream read-only, so observers cannot push states into the subject.
        return viewStateSubject.hide()
    }

    // The subject is created with a default value, so a missing value is an error.
    private fun currentViewState(): AgentCoinSendViewState {
        return viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<" + AgentCoinSendViewState::class.java.toString() + "> not contain value.")
    }

    fun loadAgentCoinInfo() {
        // The second startWith goes in front of the first, so the stream emits idle, then
        // cancelled, then the mapped result. Idle falls into the else branch, and Cancelled turns
        // on loading before the response arrives. onErrorReturn sits after both startWith calls
        // and turns any upstream throwable into a Failure.
        repository.getAgentInfo()
                .compose(ResultFactory.create())
                .map(CoinInfoResultMapper)
                .startWith(LoadResult.cancelled())
                .startWith(LoadResult.idle())
                .onErrorReturn(CoinInfoErrorMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { loadResult ->
                    when (loadResult) {
                        is LoadResult.Cancelled -> viewStateSubject.onNext(currentViewState().copy(loading = true, uiEvent = null, throwable = null))
                        is LoadResult.Failure -> viewStateSubject.onNext(currentViewState().copy(
                                loading = false, uiEvent = null, throwable = loadResult.error))
                        is LoadResult.Success -> {
                            // Stored before the state is emitted, so an observer reacting to
                            // LoadAgentInfoSuccess can already read agentCoinInfo.
                            agentCoinInfo = loadResult.data
                            viewStateSubject.onNext(currentViewState().copy(
                                    loading = false,
                                    uiEvent = AgentCoinState.LoadAgentInfoSuccess(loadResult.data), throwable = null))
                        }
                        else -> Unit
                    }
                }
    }

    /**
     * Checks run in a fixed order: a zero count, then not enough coins, then a blank target. The
     * first check that fails emits ActionResultError and returns without calling the repository.
     */
    fun requestSendCoin(enoughCoins: Boolean, sendCount: Int, isSendTeacher: Boolean, isSendStudent: Boolean, isSendHeadman: Boolean, targetUser: String) {
        if (sendCount == 0) {
            viewStateSubject.onNext(currentViewState().copy(loading = false, uiEvent = AgentCoinState.ActionResultError("赠送金币数量不能为0"), throwable = null))
            return
        }
        if (!enoughCoins) {
            viewStateSubject.onNext(currentViewState().copy(loading = false, uiEvent = AgentCoinState.ActionResultError("剩余金币数量不足"), throwable = null))
            return
        }
        // The teacher flag wins over the student flag. For example, if both are true, "-66" is
        // sent. If neither is true, targetUser is used as given.
        var mSendWho: String = targetUser
        when {
            isSendTeacher -> mSendWho = "-66"
            isSendStudent -> mSendWho = "-88"
        }
        // Can only fail when neither flag is set and targetUser is empty or whitespace.
        if (mSendWho.isBlank()) {
            viewStateSubject.onNext(currentViewState().copy(loading = false, uiEvent = AgentCoinState.ActionResultError("请选择赠送对象"), throwable = null))
            return
        }
        // Emits in the same idle, cancelled, result order as loadAgentCoinInfo. Here Cancelled
        // leaves loading off. An ApiError.ErrorText failure shows its text, any other error shows
        // localizedMessage, and a null in either case becomes an empty string.
        repository
                .sendCoin(mSendWho, sendCount)
                .compose(ResultFactory.create())
                .map(SendResultMapper)
                .startWith(LoadResult.cancelled())
                .startWith(LoadResult.idle())
                .onErrorReturn(SendErrorMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { loadResult ->
                    when (loadResult) {
                        is LoadResult.Cancelled -> viewStateSubject.onNext(currentViewState().copy(loading = false, uiEvent = null, throwable = null))
                        is LoadResult.Failure -> when (loadResult.error) {
                            is ApiError.ErrorText ->
                                viewStateSubject.onNext(currentViewState().copy(loading = false,
                                        uiEvent = AgentCoinState.SendCoinError(loadResult.error.text
                                                ?: ""), throwable = null))
                            else ->
                                viewStateSubject.onNext(currentViewState()
                                        .copy(loading = false,
                                                uiEvent = AgentCoinState.SendCoinError(loadResult.error.localizedMessage
                                                        ?: ""), throwable = null))
                        }
                        is LoadResult.Success -> viewStateSubject.onNext(currentViewState().copy(loading = false, uiEvent = AgentCoinState.SendCoinSuccess(loadResult.data), throwable = null))
                        else -> Unit
                    }
                }
    }

    /**
     * A stateless singleton that maps Right to success with its value and Left to failure with its
     * ApiError.
     */
    private object SendResultMapper : Function<Either<ApiError, Any>, LoadResult<Any>> {
        override fun apply(either: Either<ApiError, Any>): LoadResult<Any> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    /**
     * Turns a thrown error into a Failure value, so the subscriber gets it through the when branch
     * instead of an onError.
     */
    private object SendErrorMapper : Function<Throwable, LoadResult<Any>> {
        override fun apply(it: Throwable): LoadResult<Any> {
            return LoadResult.failure(it)
        }
    }

    /**
     * Does the same Right and Left mapping as SendResultMapper, but typed to AgentCoinInfoBean.
     */
    private object CoinInfoResultMapper : Function<Either<ApiError, AgentCoinInfoBean>, LoadResult<AgentCoinInfoBean>> {
        override fun apply(either: Either<ApiError, AgentCoinInfoBean>): LoadResult<AgentCoinInfoBean> {
            return when (either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    private object CoinInfoErrorMapper : Function<Throwable, LoadResult<AgentCoinInfoBean>> {
        override fun apply(it: Throwable): LoadResult<AgentCoinInfoBean> {
            return LoadResult.failure(it)
        }
    }
}
