/*
 * Holds the login screen state in a BehaviorSubject and turns SendAuth results into new states.
 * Views subscribe through observeViewState, which hides the subject and drops repeated equal
 * states. The denied, cancelled and unknown auth codes each replace the state with a fixed error.
 * ERR_OK calls loginWithTempCode, which stores the session first; its results are mapped to
 * LoadResult values and folded into the current state with copy. The subject starts with the
 * initial state, so each branch expects a value to be present before it pushes a new one.
 */
package com.symelia.video.ui.login

import com.symelia.video.error.create
import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.common.LoadResult
import com.symelia.video.model.resp.UserInfo
import com.symelia.video.prefs.LoginPrefs
import com.symelia.video.prefs.PushPrefs
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class LoginViewModel constructor(
    val repository: LoginRepository,
    val pref: LoginPrefs,
    private val configRepo: PushPrefs
) : SimpleLifecycleViewModel() {

    /**
     * Created with LoginViewState.initialState, so a new subscriber at once receives the latest
     * state.
     */
    private val viewStateSubject = BehaviorSubject.createDefault(LoginViewState.initialState)

    /**
     * Does nothing when configRepo.isUserAgreed is true. Otherwise it replaces the whole state,
     * so loginInfo and throwable are dropped, not kept.
     */
    fun clearUiEvent() {
        if (configRepo.isUserAgreed) {
            return
        }

        viewStateSubject.value
            ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
        viewStateSubject.onNext(
            LoginViewState(
                isLoading = false,
                throwable = null,
                loginInfo = null,
                uiEvent = LoginUiEvent.IdleEvent
            )
        )
    }


    /**
     * hide() keeps callers from casting back to the subject and pushing states.
     * distinctUntilChanged compares by data class equality, so pushing a state equal to the last
     * one emits nothing.
     */
    fun observeViewState(): Observable<LoginViewState> {
        return viewStateSubject.hide()
            .distinctUntilChanged()
    }

    fun onWechatAuthResult(resp: SendAuth.Resp) {
        // errCode picks the branch; only ERR_OK starts a network login, and the other branches set
        // loading off with an error.
        when (resp.errCode) {
            // A denied authorization is reported as ApiError.Throttled, with the whole state
            // replaced, so any uiEvent is cleared too.
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                viewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
                viewStateSubject.onNext(
                    LoginViewState(
                        isLoading = false,
                        throwable = ApiError.Throttled,
                        loginInfo = null,
                        uiEvent = null
                    )
                )
            }
            // A user cancellation is reported as ApiError.Duplicate.
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                viewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
                viewStateSubject.onNext(
                    LoginViewState(
                        isLoading = false,
                        throwable = ApiError.Duplicate,
                        loginInfo = null,
                        uiEvent = null
                    )
                )
            }
            BaseResp.ErrCode.ERR_OK -> {
                // resp.code is the temporary code sent to the server in exchange for user info.
                // onErrorReturn below turns a stream error into a Failure result, so the subscribe
                // call works without an error handler. AutoDispose ends the subscription with this
                // view model's scope.
                repository.loginWithTempCode(resp.code)
                    .compose(create())
                    .map { triple ->
                        when (triple) {
                            is Either.Right -> {
                                // Right carries the user info and becomes Success; Left carries
                                // the ApiError and becomes Failure.
                                val userInfo = triple.b
                                LoadResult.success(userInfo)
                            }
                            is Either.Left -> {
                                val apiError = triple.a
                                LoadResult.failure(apiError)
                            }
                        }
                    }
                    // startWith prepends, so idle() is emitted before cancelled()
                    .startWith(LoadResult.cancelled())
                    .startWith(LoadResult.idle())
                    .onErrorReturn(LoadResult.Companion::failure)
                    .`as`(AutoDispose.autoDisposable(this))
                    .subscribe { result ->
                        when (result) {
                            is LoadResult.Idle -> {
                                // For a successful login the states go Idle (loading off), then
                                // Cancelled (loading on), then Success (loading off, loginInfo
                                // set). Each step copies the current state, so uiEvent is kept
                                // throughout.
                                val state = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
                                viewStateSubject.onNext(
                                    state.copy(
                                        isLoading = false,
                                        loginInfo = null,
                                        throwable = null
                                    )
                                )
                            }
                            is LoadResult.Cancelled -> {
                                // Here Cancelled is the result that switches loading on. As the
                                // second prepended item, it is emitted just before the server
                                // reply.
                                val state = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
                                viewStateSubject.onNext(
                                    state.copy(
                                        isLoading = true,
                                        loginInfo = null,
                                        throwable = null
                                    )
                                )
                            }
                            is LoadResult.Success -> {
                                val state = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
                                viewStateSubject.onNext(
                                    state.copy(
                                        isLoading = false,
                                        loginInfo = result.data,
                                        throwable = null
                                    )
                                )
                            }
                            is LoadResult.Failure -> {
                                // The error becomes the throwable, whether it came from an
                                // Either.Left or from onErrorReturn.
                                val state = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
                                viewStateSubject.onNext(
                                    state.copy(
                                        isLoading = false,
                                        loginInfo = null,
                                        throwable = result.error
                                    )
                                )
                            }
                            else -> Unit
                        }
                    }
            }
            else -> {
                // Any errCode not handled above is reported as ApiError.AuthFailed.
                viewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
                viewStateSubject.onNext(
                    LoginViewState(
                        isLoading = false,
                        throwable = ApiError.AuthFailed,
                        loginInfo = null,
                        uiEvent = null
                    )
                )
            }
        }
    }
}
