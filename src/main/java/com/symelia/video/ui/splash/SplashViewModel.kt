/*
 * Drives the splash screen by turning the repository's two requests into SplashViewState values
 * pushed onto one BehaviorSubject, which the screen reads through getViewState. loadStartPage
 * turns the start-page Either into a LoadResult and folds stream errors into a failure. It then
 * emits a Redirect state carrying the page or a Maintenance state. updateUserInfo merges a fetched
 * profile into the cached UserSession user and then emits UserChanged with whatever is cached, on
 * success, failure and stream error alike.
 */
package com.symelia.video.ui.splash

import arrow.core.Either
import android.annotation.SuppressLint

import com.symelia.video.account.UserSession
import com.symelia.video.error.ApiError
import com.symelia.video.common.LoadResult
import com.symelia.video.model.resp.UserProfile

import app.lifecycle.SimpleLifecycleViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class SplashViewModel constructor(private val repository: SplashRepository) : SimpleLifecycleViewModel() {

    /**
     * Seeded with initial(), so a subscriber always gets a state at once and then every later
     * state.
     */
    private val mViewStateSubject: BehaviorSubject<SplashViewState> = BehaviorSubject.createDefault<SplashViewState>(SplashViewState.initial())

    /**
     * A Right branch becomes a success with its value. A Left branch becomes a failure with its
     * ApiError.
     */
    private object EitherToResultMapper : Function<Either<ApiError, String>, LoadResult<String>> {
        override fun apply(either: Either<ApiError, String>): LoadResult<String> =
            when(either) {
                is Either.Right -> LoadResult.success(either.b)
                is Either.Left -> LoadResult.failure(either.a)
            }
    }

    /**
     * Used by onErrorReturn, so a thrown error ends the stream with one failure result instead of
     * reaching the subscriber's error path.
     */
    private object ErrorToResultMapper : Function<Throwable, LoadResult<String>> {
        override fun apply(it: Throwable): LoadResult<String> = LoadResult.failure(it)
    }

    /**
     * hide() returns a read-only view, so callers can observe states but cannot push their own.
     */
    fun getViewState(): Observable<SplashViewState> = this.mViewStateSubject.hide()

    @SuppressLint("CheckResult")
    fun loadStartPage() {
        // AutoDispose ties the subscription to this view model as its scope, so it is disposed
        // when that scope ends.
        repository.getStartPage().map(EitherToResultMapper).onErrorReturn(ErrorToResultMapper).`as`(AutoDispose.autoDisposable(this))
                .subscribe(Consumer { result: LoadResult<String> ->
                    when(result) {
                        is LoadResult.Success -> {
                            // This check throws if the subject holds no value. The subject starts
                            // with a default, and nothing here completes it, so the check passes.
                            this.mViewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${SplashViewState::class.java}> not contain value.")
                            // The start page travels as the payload of a Redirect error. isLoading
                            // stays false, and uiEvent stays null.
                            this.mViewStateSubject.onNext(SplashViewState(false, ApiError.Redirect(result.data), null))
                        }
                        is LoadResult.Failure -> {
                            this.mViewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${SplashViewState::class.java}> not contain value.")
                            // Every failure, whether a Left or a thrown error, becomes the same
                            // Maintenance state, and its cause is dropped.
                            this.mViewStateSubject.onNext(SplashViewState(false, ApiError.Maintenance, null))
                        }
                        else -> {}
                    }
                })
    }

    @SuppressLint("CheckResult")
    fun updateUserInfo() {
        // This chain has no observeOn, unlike getStartPage, so the consumers run on the thread the
        // source emits on.
        repository.getUserProfileResult().`as`(AutoDispose.autoDisposable(this))
                .subscribe(Consumer { either: Either<ApiError, UserProfile> ->
                    when(either) {
                        is Either.Right -> {
                            val profile = either.b
                            // Refresh the cached user info with the latest profile, keeping the fields the profile doesn't carry.
                            if(UserSession.getUserInfo() != null) {
                                // Two fields change name in the copy: the profile's user_id fills
                                // id, and company fills companyAuth.
                                UserSession.setUserInfo(UserSession.getUserInfo()!!.copy(
                                        teach_ids = profile.teach_ids,
                                        auth_type = profile.auth_type,
                                        avatar_url = profile.avatar_url,
                                        nickname = profile.nickname,
                                        city = profile.city,
                                        collect_sum = profile.collect_sum,
                                        country = profile.country,
                                        fans_sum = profile.fans_sum,
                                        focus_sum = profile.focus_sum,
                                        get_like_sum = profile.get_like_sum,
                                        id = profile.user_id,
                                        province = profile.province,
                                        score = profile.score,
                                        sex = profile.sex,
                                        works_sum = profile.works_sum,
                                        personal_intro = profile.personal_intro,
                                        companyAuth = profile.company))

                            }
                            this.mViewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${SplashViewState::class.java}> not contain value.")
                            // The state carries the cached user after the merge. If no user was
                            // cached, it carries null and the profile is not stored.
                            this.mViewStateSubject.onNext(SplashViewState(false, ApiError.UserChanged(UserSession.getUserInfo()), null))

                        }
                        is Either.Left -> {
                            this.mViewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${SplashViewState::class.java}> not contain value.")
                            // A Left leaves the cache untouched and still emits UserChanged with
                            // the current cached user.
                            this.mViewStateSubject.onNext(SplashViewState(false, ApiError.UserChanged(UserSession.getUserInfo()), null))

                        }
                    }
                }, Consumer<Throwable> {
            // A stream error is reported exactly like BehaviorSubject failed response, and the Throwable itself
            // is not passed on.
            this.mViewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${SplashViewState::class.java}> not contain value.")
            this.mViewStateSubject.onNext(SplashViewState(false, ApiError.UserChanged(UserSession.getUserInfo()), null))
        })
    }


}
