/*
 * Drives the agent VIP screen by turning two repository streams, the status lookup and the VIP
 * application, into successive AgentVIPViewState values held in a BehaviorSubject that the view
 * observes. Each call maps its Either results to LoadResult with a mapper object and prepends a
 * Cancelled item. It turns stream errors into Failure, then copies the current state with new
 * fields. The first status entry from loadVipStatus is cached and later supplies the price for a
 * successful applyVip, so status should be loaded before applying.
 */
package com.symelia.video.agent.vip

import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.AgentVipStatusBean
import com.symelia.video.model.bean.VipApplyResult
import com.symelia.video.model.req.VipApplyReq
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class AgentVipViewModel(
    private val repository: AgentVipRepository2
) : SimpleLifecycleViewModel() {

    /**
     * Created with the initial state, so the value getter below has a state to copy and new
     * observers at once receive the latest state.
     */
    private val mViewStateSubject = BehaviorSubject.createDefault(
        AgentVIPViewState.initial()
    )
    /**
     * First entry of the last successful status load; it is null before any load or when the list
     * was empty, and in that case applyVip falls back to the placeholder price.
     */
    private var agentVipStatus: AgentVipStatusBean? = null

    /**
     * 观察界面状态。
     */
    fun observeViewState(): Observable<AgentVIPViewState> = mViewStateSubject.hide()

    /**
     * 加载代理商 VIP 申请状态
     */
    fun loadVipStatus() {
        // The Cancelled item from startWith reaches the subscriber first and is used here to show
        // loading. onErrorReturn comes after startWith, so any stream error arrives as a Failure
        // rather than reaching subscribe, which has no error handler.
        repository.getVipApplyStatus()
            .compose(ResultFactory.create())
            .map(StatusResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(StatusErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is LoadResult.Cancelled -> {
                        // createDefault gives the subject a value, so this throw fires only if the
                        // subject ever holds none, such as after it terminates.
                        val state = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${AgentVIPViewState::class.java}> not contain value.")
                        mViewStateSubject.onNext(state.copy(isLoading = true, throwable = null, uiEvent = null))
                    }

                    is LoadResult.Failure -> {
                        val state = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${AgentVIPViewState::class.java}> not contain value.")
                        // Status failures are exposed as throwable with no event, unlike apply
                        // failures, which become a VIPApplyError event instead.
                        mViewStateSubject.onNext(state.copy(isLoading = false, throwable = it.error, uiEvent = null))
                    }

                    is LoadResult.Success -> {
                        val list = it.data
                        // Only the first element is kept: a list of two entries keeps the first,
                        // and an empty list clears any earlier cached status.
                        agentVipStatus = if (list.isNotEmpty()) list.first() else null
                        val state = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${AgentVIPViewState::class.java}> not contain value.")
                        mViewStateSubject.onNext(
                            state.copy(
                                isLoading = false,
                                throwable = null,
                                uiEvent = VipUiEvent.AchieveStatusSuccess(agentVipStatus)
                            )
                        )
                    }
                    else -> Unit
                }
            }
    }

    /**
     * 申请代理商 VIP
     */
    fun applyVip(req: VipApplyReq = VipApplyReq()) {
        // Same pipeline as loadVipStatus, but here the leading Cancelled item sets the event to
        // Idle without a loading flag, which clears any earlier apply result before the new one
        // arrives.
        repository.applyVip(req)
            .compose(ResultFactory.create())
            .map(ApplyResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(ApplyErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when (it) {
                    is LoadResult.Cancelled -> {
                        val state = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${AgentVIPViewState::class.java}> not contain value.")
                        mViewStateSubject.onNext(
                            state.copy(isLoading = false, throwable = null, uiEvent = VipUiEvent.Idle)
                        )
                    }

                    is LoadResult.Failure -> {
                        val state = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${AgentVIPViewState::class.java}> not contain value.")
                        // A null localizedMessage becomes an empty string, so the event always
                        // carries a non-null message.
                        mViewStateSubject.onNext(
                            state.copy(
                                isLoading = false,
                                throwable = null,
                                uiEvent = VipUiEvent.VIPApplyError(it.error.localizedMessage ?: "")
                            )
                        )
                    }

                    is LoadResult.Success -> {
                        val state = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${AgentVIPViewState::class.java}> not contain value.")
                        // Reads the status cached by loadVipStatus; when it is null, the fixed
                        // fallback text is passed on as the price.
                        val price = agentVipStatus?.price ?: "未知"
                        mViewStateSubject.onNext(
                            state.copy(
                                isLoading = false,
                                throwable = null,
                                uiEvent = VipUiEvent.VIPApplySuccess(it.data, price)
                            )
                        )
                    }
                    else -> Unit
                }
            }
    }

    /**
     * Maps Left to Failure with the ApiError and Right to Success with the payload; as an object,
     * one instance serves every applyVip call.
     */
    private object ApplyResultMapper : Function<Either<ApiError, VipApplyResult>, LoadResult<VipApplyResult>> {
        override fun apply(either: Either<ApiError, VipApplyResult>): LoadResult<VipApplyResult> {
            return when (either) {
                is Either.Left -> LoadResult.failure(either.a)
                is Either.Right -> LoadResult.success(either.b)
            }
        }
    }

    /**
     * Receives errors raised anywhere upstream of onErrorReturn, including the repository stream
     * and the ResultFactory transformer, and wraps them as Failure.
     */
    private object ApplyErrorMapper : Function<Throwable, LoadResult<VipApplyResult>> {
        override fun apply(throwable: Throwable): LoadResult<VipApplyResult> {
            return LoadResult.failure(throwable)
        }
    }

    /**
     * Same Either-to-LoadResult mapping as ApplyResultMapper, typed for the status list.
     */
    private object StatusResultMapper : Function<Either<ApiError, List<AgentVipStatusBean>>, LoadResult<List<AgentVipStatusBean>>> {
        override fun apply(either: Either<ApiError, List<AgentVipStatusBean>>): LoadResult<List<AgentVipStatusBean>> {
            return when (either) {
                is Either.Left -> LoadResult.failure(either.a)
                is Either.Right -> LoadResult.success(either.b)
            }
        }
    }

    /**
     * Plays the role of ApplyErrorMapper for the status stream, so its errors also end as Failure.
     */
    private object StatusErrorMapper : Function<Throwable, LoadResult<List<AgentVipStatusBean>>> {
        override fun apply(throwable: Throwable): LoadResult<List<AgentVipStatusBean>> {
            return LoadResult.failure(throwable)
        }
    }
}
