/*
 * Runs the settings screen's update check and dynamic menu load, and publishes their results as
 * one SettingViewState stream. Each load sends a repository call through ResultFactory into an
 * Either and maps it to a LoadResult. A Cancelled marker is put first and stream errors become a
 * Failure, and each result is then folded into a copy of the current state. Both loads and
 * resetState write to the same BehaviorSubject, so the latest write wins, and the view reads it
 * through viewState().
 */
package com.symelia.video.setting

import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.account.UserSession
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.error.SessionError
import com.symelia.video.feedback.PushTokenUpdater
import com.symelia.video.model.bean.DynamicMenuDataItem
import com.symelia.video.model.resp.CheckUpdateInfo
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class SettingViewModel(
    private val repository: SettingRepository,
    private val remoteRepository: DataRepository,
) : SimpleLifecycleViewModel() {

    /**
     * Seeded with initial(), so a value exists from the start; every handler below copies the
     * current state and replaces only the fields it names.
     */
    private val viewStateSubject = BehaviorSubject.createDefault(SettingViewState.initial())
    val updateChecker: PushTokenUpdater = PushTokenUpdater(remoteRepository, this)

    /**
     * Set only when a check succeeds: the first returned entry, or null when the list is null or
     * empty.
     */
    var latestVersion: CheckUpdateInfo? = null
    /**
     * True from the Cancelled marker until Failure or Success arrives; the state's isLoading stays
     * false throughout.
     */
    var loading: Boolean = false

    fun checkLatestVersion() {
        // Order matters: startWith puts Cancelled ahead of any response, and onErrorReturn sits
        // after it so an error anywhere upstream becomes one Failure item that ends the stream
        // instead of reaching subscribe. AutoDispose ties the subscription to this view model's
        // lifecycle.
        repository.getCheckUpdates()
            .compose(ResultFactory.create())
            .map(LatestVersionMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(LatestVersionErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    // Emitted first through startWith, while the request is still running
                    is LoadResult.Cancelled -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${SettingViewState::class.java}> not contain value.")
                        loading = true
                        viewStateSubject.onNext(
                            state.copy(
                                isLoading = false,
                                throwable = null,
                                uiEvent = SettingUiEvent.LoadingEvent
                            )
                        )
                    }
                    is LoadResult.Failure -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${SettingViewState::class.java}> not contain value.")
                        loading = false
                        // The error travels inside the event, while the throwable field is
                        // cleared.
                        viewStateSubject.onNext(
                            state.copy(
                                isLoading = false,
                                throwable = null,
                                uiEvent = SettingUiEvent.RequestUpdateError(result.error)
                            )
                        )
                    }
                    is LoadResult.Success -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${SettingViewState::class.java}> not contain value.")
                        loading = false
                        // Only the first entry is kept; no entry means no newer version.
                        latestVersion = result.data?.firstOrNull()
                        viewStateSubject.onNext(
                            state.copy(
                                isLoading = false,
                                throwable = null,
                                uiEvent = SettingUiEvent.UpdateCompleted
                            )
                        )
                    }
                    else -> Unit
                }
            }
    }

    /**
     * Same pipeline as checkLatestVersion, but neither the loading flag nor latestVersion is
     * touched, and only success produces an event.
     */
    fun loadDynamicMenu() {
        repository.getDynamicMenus()
            .compose(ResultFactory.create())
            .map(DynamicMenuMapper)
            .startWith(LoadResult.cancelled())
            .onErrorReturn(DynamicMenuErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    is LoadResult.Cancelled -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${SettingViewState::class.java}> not contain value.")
                        // Clearing uiEvent here drops any event still held in the state, such as
                        // UpdateCompleted from a check that finished earlier.
                        viewStateSubject.onNext(
                            state.copy(
                                isLoading = false,
                                throwable = null,
                                uiEvent = null
                            )
                        )
                    }
                    is LoadResult.Failure -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${SettingViewState::class.java}> not contain value.")
                        // The failure's error is discarded; subscribers see only a state with no
                        // event and no throwable.
                        viewStateSubject.onNext(
                            state.copy(
                                isLoading = false,
                                throwable = null,
                                uiEvent = null
                            )
                        )
                    }
                    is LoadResult.Success -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${SettingViewState::class.java}> not contain value.")
                        // result.data is passed on as is, so an empty list still yields
                        // DynamicMenuLoadSuccess.
                        viewStateSubject.onNext(
                            state.copy(
                                isLoading = false,
                                throwable = null,
                                uiEvent = SettingUiEvent.DynamicMenuLoadSuccess(result.data)
                            )
                        )
                    }
                    else -> Unit
                }
            }
    }

    /**
     * Clears the user in UserSession, then signals LoginRequired through the throwable field;
     * uiEvent is not in the copy, so the last event stays in the emitted state.
     */
    fun resetState() {
        UserSession.setUserInfo(null)
        val state = viewStateSubject.value
            ?: throw NullPointerException("BehaviorSubject<${SettingViewState::class.java}> not contain value.")
        viewStateSubject.onNext(
            state.copy(
                isLoading = false,
                throwable = SessionError.LoginRequired
            )
        )
    }

    /**
     * hide() keeps callers from pushing into the subject; being a BehaviorSubject, it gives each
     * new subscriber the current state first.
     */
    fun viewState(): Observable<SettingViewState> {
        return viewStateSubject.hide()
    }

    private object LatestVersionMapper :
        Function<Either<ApiError, List<CheckUpdateInfo>?>, LoadResult<List<CheckUpdateInfo>?>> {
        /**
         * Right holds the payload in b and Left holds the ApiError in a. Example: Right(null)
         * becomes success(null), which the Success branch turns into latestVersion = null.
         */
        override fun apply(either: Either<ApiError, List<CheckUpdateInfo>?>): LoadResult<List<CheckUpdateInfo>?> = when (either) {
            is Either.Right -> LoadResult.success(either.b)
            is Either.Left -> LoadResult.failure(either.a)
        }
    }

    private object LatestVersionErrorMapper :
        Function<Throwable, LoadResult<List<CheckUpdateInfo>?>> {
        /**
         * Receives errors thrown anywhere upstream; API errors already arrive as Left and go
         * through LatestVersionMapper.
         */
        override fun apply(it: Throwable): LoadResult<List<CheckUpdateInfo>?> = LoadResult.failure(it)
    }

    private object DynamicMenuMapper :
        Function<Either<ApiError, List<DynamicMenuDataItem>>, LoadResult<List<DynamicMenuDataItem>>> {
        override fun apply(either: Either<ApiError, List<DynamicMenuDataItem>>): LoadResult<List<DynamicMenuDataItem>> = when (either) {
            is Either.Right -> LoadResult.success(either.b)
            is Either.Left -> LoadResult.failure(either.a)
        }
    }

    private object DynamicMenuErrorMapper :
        Function<Throwable, LoadResult<List<DynamicMenuDataItem>>> {
        override fun apply(it: Throwable): LoadResult<List<DynamicMenuDataItem>> = LoadResult.failure(it)
    }
}
