/*
 * Drives a profile screen for one user: it loads that user's profile and toggles following them
 * through the repository. Every outcome is folded into a single MineViewState held in a
 * BehaviorSubject, which the view reads through observeViewState. Both actions need userId set
 * first; with no id they publish ApiError.Forbidden and make no request. Each request first emits
 * a Cancelled marker, then a Success or Failure. Each step copies the latest state rather than
 * building a new one, so fields a step does not touch carry over.
 */
package com.symelia.video.mine

import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.blankj.rxbus.RxBus
import com.symelia.video.account.UserSession
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.event.UpdateUserSearchEvent
import com.symelia.video.model.resp.UserProfile
import com.uber.autodispose.autoDispose
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class MineViewModel(private val repository: MineRepository) : SimpleLifecycleViewModel() {

    /**
     * Filled only when loadUserInfo succeeds; after a failure it stays null or keeps the previous
     * profile.
     */
    var userProfile: UserProfile? = null
    /**
     * Must be set before followUser or loadUserInfo is called; while it is null, both publish a
     * Forbidden error instead of calling the repository.
     */
    var userId: Long? = null
    /**
     * When true, a loaded profile is also copied into the cached UserSession user.
     */
    var isSelfProfile = false

    /**
     * Seeded with the initial state, so its value is never null here and every new observer gets
     * the latest state at once.
     */
    private val viewStateSubject = BehaviorSubject.createDefault(MineViewState.initial())

    /**
     * hide stops callers from casting back to the subject and pushing states themselves.
     */
    fun observeViewState(): Observable<MineViewState> = viewStateSubject.hide()

    /**
     * Toggles the follow relation with userId and reports the new relation as a ToggledState
     * event.
     */
    fun followUser() {
        userId?.let {
            // ResultFactory.create turns the response into an Either, which is then mapped to a
            // LoadResult. onErrorReturn makes stream errors a Failure too, so the subscriber never
            // receives onError, and autoDispose ends the subscription with this view model's
            // scope.
            repository.changeFollowState(userId!!)
                .compose(ResultFactory.create())
                .map<LoadResult<Int>> { either ->
                    when (either) {
                        is Either.Right -> LoadResult.success(either.b)
                        is Either.Left -> LoadResult.failure(either.a)
                    }
                }
                .startWith(LoadResult.cancelled())
                .onErrorReturn { LoadResult.failure(it) }
                .autoDispose(this)
                .subscribe { result ->
                    when (result) {
                        is LoadResult.Cancelled -> {
                            // startWith makes this the first emission, so any earlier event and
                            // error are reset to PlainState before the request result arrives.
                            val viewState = viewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${MineViewState::class.java}> not contain value.")
                            viewStateSubject.onNext(
                                viewState.copy(isLoading = false, throwable = null, uiEvent = MineUiState.PlainState)
                            )
                        }
                        is LoadResult.Failure -> {
                            val viewState = viewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${MineViewState::class.java}> not contain value.")
                            // The error itself is dropped; only the ErrorState event tells the
                            // view that the toggle failed.
                            viewStateSubject.onNext(
                                viewState.copy(isLoading = false, throwable = null, uiEvent = MineUiState.ErrorState)
                            )
                        }
                        is LoadResult.Success -> {
                            val viewState = viewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${MineViewState::class.java}> not contain value.")
                            // A result of 1 is sent as true and any other value as false; for
                            // example, data 1 posts UpdateUserSearchEvent(id, true) on the default
                            // RxBus and then publishes ToggledState(true).
                            userId?.let { id ->
                                RxBus.getDefault().post(UpdateUserSearchEvent(id, result.data == 1))
                            }
                            viewStateSubject.onNext(
                                viewState.copy(
                                    isLoading = false,
                                    throwable = null,
                                    uiEvent = MineUiState.ToggledState(result.data == 1)
                                )
                            )
                        }
                        else -> {}
                    }
                }
        } ?: run {
            // With no id to act on, report ApiError.Forbidden and leave uiEvent null.
            val viewState = viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${MineViewState::class.java}> not contain value.")
            viewStateSubject.onNext(viewState.copy(isLoading = false, throwable = ApiError.Forbidden, uiEvent = null))
        }

    }

    /**
     * Fetches the profile for userId, stores it in userProfile and signals completion with
     * EmptyState.
     */
    fun loadUserInfo() {
        userId?.let {
            // The repository already yields an Either here, so no ResultFactory step is applied,
            // and the mapping runs on each emission before the subscriber sees it.
            repository.fetchUserProfile(userId!!)
                .map<LoadResult<UserProfile>> { either ->
                    when (either) {
                        is Either.Right -> {
                            val userProfile = either.b
                            // Keep the cached session user in sync when showing one's own profile
                            if (isSelfProfile) {
                                // Only the listed fields are overwritten, with the profile's
                                // user_id becoming id and company becoming companyAuth; every
                                // other field of the cached user is kept.
                                UserSession.setUserInfo(UserSession.getUserInfo()!!.copy(
                                    auth_type = userProfile.auth_type,
                                    avatar_url = userProfile.avatar_url,
                                    city = userProfile.city,
                                    collect_sum = userProfile.collect_sum,
                                    country = userProfile.country,
                                    fans_sum = userProfile.fans_sum,
                                    focus_sum = userProfile.focus_sum,
                                    get_like_sum = userProfile.get_like_sum,
                                    id = userProfile.user_id,
                                    nickname = userProfile.nickname,
                                    phone = userProfile.phone,
                                    province = userProfile.province,
                                    score = userProfile.score,
                                    sex = userProfile.sex,
                                    works_sum = userProfile.works_sum,
                                    personal_intro = userProfile.personal_intro,
                                    teach_ids = userProfile.teach_ids,
                                    companyAuth = userProfile.company
                                ))
                            }
                            LoadResult.success(userProfile)
                        }
                        is Either.Left -> {
                            LoadResult.failure(either.a)
                        }
                    }
                }
                .startWith(LoadResult.cancelled())
                .onErrorReturn { LoadResult.failure(it) }
                .autoDispose(this)
                .subscribe { result ->
                    when (result) {
                        is LoadResult.Cancelled -> {
                            // The leading Cancelled marker turns the loading flag on and clears
                            // any earlier error and event.
                            val viewState = viewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${MineViewState::class.java}> not contain value.")
                            viewStateSubject.onNext(viewState.copy(isLoading = true, throwable = null, uiEvent = null))
                        }
                        is LoadResult.Failure -> {
                            val viewState = viewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${MineViewState::class.java}> not contain value.")
                            // Unlike followUser, this keeps the error in throwable so the view can
                            // show it.
                            viewStateSubject.onNext(
                                viewState.copy(isLoading = false, throwable = result.error, uiEvent = null)
                            )
                        }
                        is LoadResult.Success -> {
                            val viewState = viewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${MineViewState::class.java}> not contain value.")
                            // Stored before the state is published, so an observer reacting to
                            // EmptyState can read the new profile.
                            userProfile = result.data
                            viewStateSubject.onNext(
                                viewState.copy(isLoading = false, throwable = null, uiEvent = MineUiState.EmptyState)
                            )
                        }
                        else -> {}
                    }
                }
        } ?: run {
            // This is the same Forbidden state that followUser publishes when there is no id.
            val viewState = viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${MineViewState::class.java}> not contain value.")
            viewStateSubject.onNext(viewState.copy(isLoading = false, throwable = ApiError.Forbidden, uiEvent = null))
        }
    }

}
