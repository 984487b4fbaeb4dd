/*
 * Holds the editable profile request for the signed-in user and publishes every change as an
 * immutable ProfileEditViewState through a BehaviorSubject. Province loading, local edits and
 * saving each read the latest state, copy it with new fields and emit it. Profile and picker data
 * are set only in the emission that carries them and are cleared in every other one, so observers
 * see each as a one-time payload. Saving first uploads a picked avatar, writes the returned URL
 * back through updateProfile, and then re-enters saveProfile to send the request itself.
 */
package com.symelia.video.ui.profile

import com.symelia.video.error.create
import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.account.UserSession
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.error.SessionError
import com.symelia.video.model.req.UserProfileReq
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import arrow.core.Either

class ProfileEditViewModel(
    private val repository: ProfileRepository,
) : SimpleLifecycleViewModel() {
    /**
     * The `!!` makes construction throw NullPointerException when the session has no user, so the
     * view model can only be created after sign-in.
     */
    private val userInfo = UserSession.getUserInfo()!!

    /**
     * Seeded from the session user so the form opens with the stored values. Only updateProfile
     * replaces it, because the setter is private.
     */
    var userProfileReq: UserProfileReq = UserProfileReq(
        userInfo.nickname,
        userInfo.avatar_url,
        userInfo.sex,
        userInfo.province,
        userInfo.city,
        userInfo.wechat,
        userInfo.phone,
        "",
        userInfo.personal_intro
    )
        private set

    /**
     * Seeded with the initial state, so `.value` holds a state from the start. Every update below
     * reads that value and emits a modified copy. The throw guards only matter if the subject has
     * no value.
     */
    private val viewStateSubject = BehaviorSubject.createDefault(
        ProfileEditViewState.initial()
    )

    /**
     * hide() exposes a read-only Observable, so callers cannot push states. Because the source is
     * a BehaviorSubject, a new subscriber immediately receives the latest state.
     */
    val viewState: Observable<ProfileEditViewState>
        get() = viewStateSubject.hide()

    /**
     * Emits a loading state on subscribe, the picker data on success, or the throwable on error.
     * Each of these emissions nulls userProfileReq, so a pending profile payload is not repeated.
     */
    fun loadProvinceData() {
        // AutoDispose ends the subscription with this view model's lifecycle. Both subscribe
        // callbacks are empty because the do-hooks already write every outcome into the state.
        // Supplying the error callback keeps a failure from reaching the global error handler.
        repository
            .getProvinceData()
            .doOnSubscribe {
                val state = viewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${ProfileEditViewState::class.java}> not contain value.")
                viewStateSubject.onNext(
                    state.copy(
                        isLoading = true,
                        throwable = null,
                        userProfileReq = null,
                        provincePickerData = null,
                    )
                )
            }
            .doOnSuccess {
                val state = viewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${ProfileEditViewState::class.java}> not contain value.")
                viewStateSubject.onNext(
                    state.copy(
                        isLoading = false,
                        throwable = null,
                        userProfileReq = null,
                        provincePickerData = it,
                    )
                )
            }
            .doOnError {
                val state = viewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${ProfileEditViewState::class.java}> not contain value.")
                viewStateSubject.onNext(
                    state.copy(
                        isLoading = false,
                        throwable = it,
                        userProfileReq = null,
                        provincePickerData = null,
                    )
                )
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe({}, {})
    }

    /**
     * Re-publishes the stored request, for example so a screen can fill its form. Loading and
     * error are cleared at the same time.
     */
    fun emitCurrentProfile() {
        val state = viewStateSubject.value
            ?: throw NullPointerException("BehaviorSubject<${ProfileEditViewState::class.java}> not contain value.")
        viewStateSubject.onNext(
            state.copy(
                isLoading = false,
                throwable = null,
                userProfileReq = userProfileReq,
                provincePickerData = null,
            )
        )
    }

    /**
     * Each argument left null keeps its current value. For example, updateProfile(city = "A")
     * changes only the city. avatarPath is the exception, handled below.
     */
    fun updateProfile(
        nickname: String? = null,
        sex: Int? = null,
        province: String? = null,
        city: String? = null,
        phone: String? = null,
        wechat: String? = null,
        avatarPath: String? = null,
        avatarUrl: String? = null,
        personalIntro: String? = null,
    ) {
        // The edits are built on a copy(). The stored property is reassigned only at the end,
        // after the state carrying the new request has been emitted.
        var userProfileReq = userProfileReq.copy()
        nickname?.let {
            userProfileReq.nickname = it
        }
        sex?.let {
            userProfileReq.sex = it
        }
        province?.let {
            userProfileReq.province = it
        }
        city?.let {
            userProfileReq.city = it
        }
        phone?.let {
            userProfileReq.phone = it
        }
        wechat?.let {
            userProfileReq.wechat = it
        }
        avatarUrl?.let {
            userProfileReq.avatar_url = it
        }
        personalIntro?.let {
            userProfileReq.personal_intro = it
        }
        // This field is set unconditionally. Any call that omits avatarPath sets it to an empty
        // string, which discards a previously picked path. saveProfile relies on this to stop
        // uploading again.
        userProfileReq.avatar_path = avatarPath.orEmpty()
        val state = viewStateSubject.value
            ?: throw NullPointerException("BehaviorSubject<${ProfileEditViewState::class.java}> not contain value.")
        viewStateSubject.onNext(
            state.copy(
                isLoading = false,
                throwable = null,
                userProfileReq = userProfileReq,
                provincePickerData = null,
            )
        )
        // The stored request is updated last, so a later saveProfile sends the edited values.
        this.userProfileReq = userProfileReq
    }

    /**
     * Validates the introduction first, then takes one of two paths. With a non-blank avatar_path
     * it uploads the avatar; otherwise it sends the profile with the session token.
     */
    fun saveProfile() {
        // A null introduction counts as length 0. A 201-character introduction emits
        // ApiError.IntroTooLong and sends nothing, while exactly 200 is accepted.
        if ((userProfileReq.personal_intro?.length ?: 0) > 200) {
            val state = viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${ProfileEditViewState::class.java}> not contain value.")
            viewStateSubject.onNext(
                state.copy(
                    isLoading = false,
                    throwable = ApiError.IntroTooLong,
                    userProfileReq = null,
                    provincePickerData = null,
                )
            )
        } else {
            // The composed upload stream yields Either values. Right is mapped to
            // LoadResult.success and Left to LoadResult.failure. onErrorReturn turns a stream
            // error into a Failure as well, so the subscriber below handles every outcome through
            // the state.
            if (!userProfileReq.avatar_path.isBlank()) {
                // Upload the picked avatar first; saving continues once its URL is known.
                repository
                    .uploadAvatar(userProfileReq.avatar_path)
                    .compose(create())
                    .map { either ->
                        when (either) {
                            is Either.Right -> LoadResult.success(either.b)
                            is Either.Left -> LoadResult.failure(either.a)
                        }
                    }
                    .startWith(LoadResult.idle())
                    .startWith(LoadResult.cancelled())
                    .onErrorReturn { LoadResult.failure(it) }
                    .`as`(AutoDispose.autoDisposable(this))
                    .subscribe {
                        // The later startWith prepends its item ahead of the earlier one. The
                        // order received is therefore Cancelled, then Idle, then the upload
                        // result.
                        when (it) {
                            is LoadResult.Idle -> {
                                // Clears loading and error before the upload result arrives.
                                val state = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${ProfileEditViewState::class.java}> not contain value.")
                                viewStateSubject.onNext(
                                    state.copy(
                                        isLoading = false,
                                        throwable = null,
                                        userProfileReq = null,
                                        provincePickerData = null,
                                    )
                                )
                            }
                            is LoadResult.Cancelled -> {
                                // Arrives first and switches the screen into loading.
                                val state = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${ProfileEditViewState::class.java}> not contain value.")
                                viewStateSubject.onNext(
                                    state.copy(
                                        isLoading = true,
                                        throwable = null,
                                        userProfileReq = null,
                                        provincePickerData = null,
                                    )
                                )
                            }
                            is LoadResult.Success -> {
                                // The call passes no avatarPath, so avatar_path becomes empty
                                // while the uploaded URL is stored in avatar_url. The recursive
                                // saveProfile therefore takes the non-upload branch and does not
                                // loop.
                                updateProfile(avatarUrl = it.data)
                                saveProfile()
                            }
                            is LoadResult.Failure -> {
                                // The upload error is surfaced, and the recursive save does not
                                // run.
                                val state = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${ProfileEditViewState::class.java}> not contain value.")
                                viewStateSubject.onNext(
                                    state.copy(
                                        isLoading = false,
                                        throwable = it.error,
                                        userProfileReq = null,
                                        provincePickerData = null,
                                    )
                                )
                            }
                            else -> {}
                        }
                    }
            } else {
                // The session is read again here, so this throws if the user was cleared after the
                // view model was created.
                val userInfo = UserSession.getUserInfo()!!
                // This stream is built the same way as the upload stream: Either is mapped to
                // LoadResult, errors become Failure, and it emits Cancelled then Idle before the
                // result.
                repository
                    .updateProfile(userInfo.token, userProfileReq)
                    .compose(create())
                    .map { either ->
                        when (either) {
                            is Either.Right -> LoadResult.success(either.b)
                            is Either.Left -> LoadResult.failure(either.a)
                        }
                    }
                    .startWith(LoadResult.idle())
                    .startWith(LoadResult.cancelled())
                    .onErrorReturn { LoadResult.failure(it) }
                    .`as`(AutoDispose.autoDisposable(this))
                    .subscribe {
                        when (it) {
                            is LoadResult.Idle -> {
                                // Clears loading and error before the server's answer arrives.
                                val state = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${ProfileEditViewState::class.java}> not contain value.")
                                viewStateSubject.onNext(
                                    state.copy(
                                        isLoading = false,
                                        throwable = null,
                                        userProfileReq = null,
                                        provincePickerData = null,
                                    )
                                )
                            }
                            is LoadResult.Cancelled -> {
                                // Arrives first and puts the screen into loading while the update
                                // is in flight.
                                val state = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${ProfileEditViewState::class.java}> not contain value.")
                                viewStateSubject.onNext(
                                    state.copy(
                                        isLoading = true,
                                        throwable = null,
                                        userProfileReq = null,
                                        provincePickerData = null,
                                    )
                                )
                            }
                            is LoadResult.Success -> {
                                val state = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${ProfileEditViewState::class.java}> not contain value.")
                                viewStateSubject.onNext(
                                    state.copy(
                                        isLoading = false,
                                        throwable = SessionError.SessionExpired,
                                        userProfileReq = null,
                                        provincePickerData = null,
                                    )
                                )
                            }
                            is LoadResult.Failure -> {
                                // The request failed. Its error is shown and the stored request is
                                // kept, so the user can retry.
                                val state = viewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${ProfileEditViewState::class.java}> not contain value.")
                                viewStateSubject.onNext(
                                    state.copy(
                                        isLoading = false,
                                        throwable = it.error,
                                        userProfileReq = null,
                                        provincePickerData = null,
                                    )
                                )
                            }
                            else -> {}
                        }
                    }
            }
        }
    }
}
