/*
 * Keeps one immutable AgentLeaderViewState in a BehaviorSubject and rebuilds it for three actions:
 * loading the agent headman, requesting a verification code and binding a phone number. The two
 * phone actions first check their input locally and emit an error state without any request if a
 * check fails. Each request runs a repository Observable through ResultFactory.create(), then a
 * mapper object that turns an Arrow Either into a LoadResult, then startWith markers, then an
 * error mapper that turns any thrown error into a Failure. The subscriber copies the current state
 * with new isLoading, throwable and uiEvent values and pushes the copy, so each update builds on
 * the previous emission. lastVerifyTime reads and writes the SMS send time held in LoginPrefs.
 */
package com.symelia.video.agent.leader

import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.blankj.utilcode.util.RegexUtils
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.AgentHeadmanInfo
import com.symelia.video.prefs.LoginPrefs
import com.symelia.video.ui.mine.phone.BindPhoneException
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

/**
 * Uses LeaderRepository for the three requests and LoginPrefs only for lastVerifyTime; the view
 * model itself is passed to AutoDispose as the scope of every subscription.
 */
class AgentLeaderViewModel(
    private val repository: LeaderRepository,
    private val bindPhoneLocalRepository: LoginPrefs
) : SimpleLifecycleViewModel() {
    /**
     * createDefault seeds initial(), so value is non-null from construction on, and the elvis
     * throws in the subscribers guard only an empty subject; a new subscriber gets the latest
     * state replayed at once.
     */
    private val viewStateSubject =
        BehaviorSubject.createDefault<AgentLeaderViewState>(AgentLeaderViewState.initial())
    /**
     * hide() hands out a plain Observable, so only this class can push states with onNext.
     */
    val viewState: Observable<AgentLeaderViewState>
        get() = viewStateSubject.hide()

    //获取当前代理信息
    fun loadAgentHeadmanInfo() {
        // Each startWith prepends, so the later call runs first and the order is Idle, then
        // Cancelled, then the mapped result. Idle is ignored and Cancelled resets the state to
        // IdleState with isLoading false. onErrorReturn sits after both startWith calls, so an
        // upstream error still ends the stream with one Failure instead of reaching the
        // subscriber, which has no error handler.
        repository.getAgentHeadmen()
            .compose(ResultFactory.create())
            .map(AgentHeadmanListMapper)
            .startWith(LoadResult.cancelled())
            .startWith(LoadResult.idle())
            .onErrorReturn(AgentHeadmanErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))

            .subscribe { loadResult: LoadResult<List<AgentHeadmanInfo>> ->
                when (loadResult) {
                    is LoadResult.Cancelled -> {
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${AgentLeaderViewState::class.java}> not contain value."))
                            .copy(
                                isLoading = false,
                                throwable = null,
                                uiEvent = AgentHeadmanState.IdleState
                            )
                            .also { viewStateSubject.onNext(it) }
                    }
                    is LoadResult.Failure -> {
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${AgentLeaderViewState::class.java}> not contain value."))
                            .copy(
                                isLoading = false, throwable = null,
                                uiEvent = AgentHeadmanState.GetAgentHeadmanError(loadResult.error.localizedMessage ?: "")
                            )
                            .also { viewStateSubject.onNext(it) }
                    }
                    is LoadResult.Success -> {
                        // Only the first headman is kept: a list of three yields element 0 and an
                        // empty list yields null, which GetAgentHeadmanSuccess carries as is. The
                        // Failure branch above falls back to an empty string when localizedMessage
                        // is null.
                        val agentHeadManInfo= if (loadResult.data.isEmpty()) null else loadResult.data.first()
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${AgentLeaderViewState::class.java}> not contain value."))
                            .copy(isLoading = false, throwable = null,uiEvent = AgentHeadmanState.GetAgentHeadmanSuccess(agentHeadManInfo))
                            .also { viewStateSubject.onNext(it) }
                    }

                    is LoadResult.Idle -> {

                    }
                    else -> Unit
                }
            }
    }
    //绑定手机号
    fun bindPhone(phoneNumber: String?, code: String?) {
        // Checks run in order: blank phone, then blank code, then RegexUtils.isMobileExact. The first that fails
        // emits one state and returns, so no request is sent.
        if (phoneNumber.isNullOrBlank()) {
            (viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${AgentLeaderViewState::class.java}> not contain value."))
                .copy(
                    isLoading = false,
                    throwable = BindPhoneException.EmptyDataError,
                    uiEvent = null
                )
                .also { viewStateSubject.onNext(it) }
            return
        }

        // Reached only with a non-blank phone number; setting uiEvent to null drops any earlier
        // event from the state while the error is raised.
        if (code.isNullOrBlank()) {
            (viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${AgentLeaderViewState::class.java}> not contain value."))
                .copy(
                    isLoading = false,
                    throwable = BindPhoneException.TimeoutError,
                    uiEvent = null
                )
                .also { viewStateSubject.onNext(it) }
            return
        }

        // The pattern check comes after both blank checks, so it never sees a blank number;
        // isNullOrBlank has smart-cast phoneNumber and code to String, which lets them go straight
        // to repository.bindPhone below.
        if (!RegexUtils.isMobileExact(phoneNumber)) {
            (viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${AgentLeaderViewState::class.java}> not contain value."))
                .copy(
                    isLoading = false,
                    throwable = BindPhoneException.NoNetworkError,
                    uiEvent = null
                )
                .also { viewStateSubject.onNext(it) }
            return
        }

        // Here Cancelled is the first item and marks the start of the request, so it sets
        // isLoading to true. A null localizedMessage in a Failure is appended as the text null.
        // Success is reported through throwable as BindPhoneException.DefaultError with uiEvent
        // null, so observers must check for it before treating throwable as an error.
        repository.bindPhone(phoneNumber, code)
            .compose(ResultFactory.create())
            .map(BindPhoneResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(BindPhoneErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))

            .subscribe { loadResult: LoadResult<String> ->
                when (loadResult) {
                    is LoadResult.Cancelled -> {
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${AgentLeaderViewState::class.java}> not contain value."))
                            .copy(
                                isLoading = true,
                                throwable = null,
                                uiEvent = null
                            )
                            .also { viewStateSubject.onNext(it) }
                    }
                    is LoadResult.Failure -> {
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${AgentLeaderViewState::class.java}> not contain value."))
                            .copy(
                                isLoading = false,
                                throwable = null,
                                uiEvent = AgentHeadmanState.BindPhoneError("绑定失败，reason:"+loadResult.error.localizedMessage)
                            )
                            .also { viewStateSubject.onNext(it) }
                    }
                    is LoadResult.Success -> {
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${AgentLeaderViewState::class.java}> not contain value."))
                            .copy(isLoading = false, throwable = BindPhoneException.DefaultError,uiEvent = null)
                            .also { viewStateSubject.onNext(it) }

                    }

                    is LoadResult.Idle -> {

                    }
                    else -> Unit
                }
            }
    }
    //获取验证码
    fun loadVerifyCode(phoneNumber: String?) {
        // Same checks as bindPhone minus the code: blank phone first, then RegexUtils.isMobileExact; either one
        // returns without a request.
        if (phoneNumber.isNullOrBlank()) {
            (viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${AgentLeaderViewState::class.java}> not contain value."))
                .copy(
                    isLoading = false,
                    throwable = BindPhoneException.EmptyDataError,
                    uiEvent = null
                )
                .also { viewStateSubject.onNext(it) }
            return
        }
        // phoneNumber is smart-cast to String by the blank check above, so it can be passed
        // directly to isMobileExact and getVerificationCode.
        if (!RegexUtils.isMobileExact(phoneNumber)) {
            (viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${AgentLeaderViewState::class.java}> not contain value."))
                .copy(
                    isLoading = false,
                    throwable = BindPhoneException.NoNetworkError,
                    uiEvent = null
                )
                .also { viewStateSubject.onNext(it) }
            return
        }

        // No Idle is prepended, so Cancelled is the first item and sets isLoading to true. A
        // Failure puts the error itself in throwable, unlike bindPhone, which wraps its message in
        // a BindPhoneError uiEvent. As in bindPhone, success is reported through throwable, here
        // as BindPhoneException.UnknownError, so observers must tell it apart from real errors by
        // its type.
        repository.getVerificationCode(phoneNumber)
            .compose(ResultFactory.create())
            .map(VerifyCodeResultMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(VerifyCodeErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))

            .subscribe { loadResult: LoadResult<Any> ->
                when (loadResult) {
                    is LoadResult.Cancelled -> {
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${AgentLeaderViewState::class.java}> not contain value."))
                            .copy(
                                isLoading = true,
                                throwable = null,
                                uiEvent = null
                            )
                            .also { viewStateSubject.onNext(it) }
                    }
                    is LoadResult.Failure -> {
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${AgentLeaderViewState::class.java}> not contain value."))
                            .copy(
                                isLoading = false,
                                throwable = loadResult.error,
                                uiEvent = null
                            )
                            .also { viewStateSubject.onNext(it) }
                    }
                    is LoadResult.Success -> {
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${AgentLeaderViewState::class.java}> not contain value."))
                            .copy(isLoading = false, throwable = BindPhoneException.UnknownError,uiEvent = null)
                            .also { viewStateSubject.onNext(it) }
                    }
                    is LoadResult.Idle -> {

                    }
                    else -> Unit
                }
            }
    }


    /**
     * Has no backing field: both accessors go straight to LoginPrefs.lastSendSmsTime, so each read
     * returns whatever was last stored there.
     */
    var lastVerifyTime: Long
        set(value) {
            bindPhoneLocalRepository.lastSendSmsTime = value
        }
        get() {
            return bindPhoneLocalRepository.lastSendSmsTime
        }

    /**
     * The when covers both subtypes, Right becoming success and Left becoming failure; all the result
     * mappers below follow this rule.
     */
    object BindPhoneResultMapper : Function<Either<BindPhoneException, String>, LoadResult<String>> {
        /**
         * Right's value is read from b and Left's from a. A BindPhoneException from a Left reaches
         * the Failure branch of bindPhone, which shows its localizedMessage inside BindPhoneError.
         */
        override fun apply(either: Either<BindPhoneException, String>): LoadResult<String> =
            when (either) {
                is Either.Right ->
                    LoadResult.success(either.b)
                is Either.Left ->
                    LoadResult.failure(either.a)
            }
    }

    /**
     * Used with onErrorReturn: any Throwable raised upstream becomes one last Failure item, after
     * which the stream completes normally. The other two error mappers do the same for their own
     * result types.
     */
    object BindPhoneErrorMapper : Function<Throwable, LoadResult<String>> {
        override fun apply(it: Throwable): LoadResult<String> {
            return LoadResult.failure(it)
        }
    }

    /**
     * Feeds loadAgentHeadmanInfo; a Left ApiError becomes a Failure whose localizedMessage ends up
     * in GetAgentHeadmanError.
     */
    object AgentHeadmanListMapper : Function<Either<ApiError, List<AgentHeadmanInfo>>, LoadResult<List<AgentHeadmanInfo>>> {
        override fun apply(either: Either<ApiError, List<AgentHeadmanInfo>>): LoadResult<List<AgentHeadmanInfo>> =
            when (either) {
                is Either.Right ->
                    LoadResult.success(either.b)
                is Either.Left ->
                    LoadResult.failure(either.a)
            }
    }

    /**
     * Typed to List<AgentHeadmanInfo> so its Failure fits the LoadResult type of the headman
     * stream.
     */
    object AgentHeadmanErrorMapper : Function<Throwable, LoadResult<List<AgentHeadmanInfo>>> {
        override fun apply(it: Throwable): LoadResult<List<AgentHeadmanInfo>> {
            return LoadResult.failure(it)
        }
    }

    /**
     * Widens the Int payload to LoadResult<Any>; toInt on an Int returns the same value, and the
     * Success branch of loadVerifyCode reads no payload.
     */
    object VerifyCodeResultMapper : Function<Either<BindPhoneException, Int>, LoadResult<Any>> {
        override fun apply(either: Either<BindPhoneException, Int>): LoadResult<Any> =
            when (either) {
                is Either.Right ->
                    LoadResult.success(either.b.toInt())
                is Either.Left ->
                    LoadResult.failure(either.a)
            }
    }

    /**
     * Returns LoadResult<Any> to match VerifyCodeResultMapper, so onErrorReturn fits the
     * verification code stream.
     */
    object VerifyCodeErrorMapper : Function<Throwable, LoadResult<Any>> {
        override fun apply(it: Throwable): LoadResult<Any> {
            return LoadResult.failure(it)
        }
    }

}
