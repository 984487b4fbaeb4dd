/*
 * Validates a coin exchange request and, if it is valid, sends it through the repository, folding
 * every outcome into one view state. exchange is the entry point. validateExchange turns the raw
 * inputs into a VerifyResult. An invalid result is pushed out at once as a tip event. A valid one
 * starts an Rx chain whose results become LoadResult values copied into the state in
 * viewStateSubject, which observers read through getViewState.
 */
package com.symelia.video.coinexchange

import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class CoinExchangeViewModel(private val repository: CoinExchangeRepository) : SimpleLifecycleViewModel() {

    /**
     * Holds the latest state and replays it to each new subscriber, and hide() keeps callers from
     * pushing states; every update copies the current value, so fields not named stay unchanged.
     */
    private val viewStateSubject = BehaviorSubject.createDefault(CoinExchangeViewState.initialState())

    fun getViewState(): Observable<CoinExchangeViewState> = viewStateSubject.hide()

    fun exchange(count: String?, remark: String?, balance: Int?) {
        val verifyResult = validateExchange(count, remark, balance)
        // An invalid input only shows its error and sends no request
        verifyResult
            .takeIf { it.uiEvent != null }
            ?.let {
                val state = viewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${CoinExchangeViewState::class.java}> not contain value.")
                viewStateSubject.onNext(state.copy(isLoading = false, throwable = null, uiEvent = it.uiEvent))
                return
            }

        // The later startWith is emitted first, so the order is idle, then cancelled, then the
        // mapped result. Any upstream error becomes a failure through ErrorMapper, and the
        // subscription is disposed with this view model's lifecycle scope.
        repository.exchangeCoins(verifyResult.exchangeCount, verifyResult.remark)
            .compose(ResultFactory.create())
            .map(ExchangeResultMapper)
            .startWith(LoadResult.cancelled())
            .startWith(LoadResult.idle())
            .onErrorReturn(ErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when(it) {
                    is LoadResult.Cancelled -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${CoinExchangeViewState::class.java}> not contain value.")
                        // Resets any earlier event to ActionResult.Empty before the request's
                        // result arrives.
                        viewStateSubject.onNext(state.copy(isLoading = false, throwable = null, uiEvent = ActionResult.Empty))
                    }
                    is LoadResult.Failure -> {
                        // ApiError.ErrorText supplies its own text after a fixed prefix; any other
                        // error shows its localized message.
                        val err = if (it.error is ApiError.ErrorText) "申请失败：${it.error.text ?: ""}"
                        else "network error ${it.error.localizedMessage ?: ""}"
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${CoinExchangeViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(state.copy(isLoading = false, throwable = null, uiEvent = ActionResult.ActionError(err)))
                    }
                    is LoadResult.Success -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${CoinExchangeViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(state.copy(isLoading = false, throwable = null, uiEvent = ActionResult.ActionSuccess(it.data)))
                    }
                    else -> Unit
                }
            }

    }

    /**
     * Accepts counts from 1 up to balance. With balance 100, "50" passes, while "150", "0", "abc"
     * or a null count (read as 0) fail. A null balance or a blank remark also fails.
     */
    private fun validateExchange(count: String?, remark: String?, balance: Int?): VerifyResult {
        balance ?: return VerifyResult(uiEvent = ActionResult.ActionTipsError("金币余额获取失败，请退出重试"))
        val countNum =  try {
            count?.toInt() ?: 0
        } catch (e: Exception) { return VerifyResult(uiEvent = ActionResult.ActionTipsError("请输入正确的金币数量"))}

        if(countNum <= 0  || countNum > balance) return VerifyResult(uiEvent = ActionResult.ActionTipsError("请输入正确的金币数量"))
        if (remark == null || remark.isBlank()) return VerifyResult(uiEvent = ActionResult.ActionTipsError("请输入兑换备注"))
        return VerifyResult(uiEvent = null, exchangeCount = countNum, remark = remark)
    }

    /**
     * A null uiEvent marks valid input; the default count and remark remain only on rejected
     * inputs.
     */
    data class VerifyResult(val uiEvent: ActionResult?, val exchangeCount: Int = 0, val remark: String = "")

    /**
     * Right carries the response and becomes success; Left carries the ApiError and becomes
     * failure.
     */
    private object ExchangeResultMapper : Function<Either<ApiError, Any>, LoadResult<Any>> {
        override fun apply(either: Either<ApiError, Any>): LoadResult<Any> {
            return when(either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
        }
    }

    private object ErrorMapper : Function<Throwable, LoadResult<Any>> {
        override fun apply(t: Throwable): LoadResult<Any> = LoadResult.failure(t)
    }
}
