package com.symelia.video.ui.splash

import android.annotation.SuppressLint

import com.symelia.video.account.UserSession
import com.symelia.video.error.ApiError
import com.symelia.video.common.LoadResult
import com.symelia.video.model.resp.UserProfile

import app.lifecycle.c_2
import f.y.a.d_2
import h.a.b0.e_2
import h.a.b0.f_2
import h.a.m_2
import h.a.h0.a

class SplashViewModel constructor(private val repository: SplashRepository) : c_2() {

    /**
     * The subject is seeded with SplashViewState.initial(), so the null checks before each onNext
     * below should not throw in normal use.
     */
    private val mViewStateSubject: a<SplashViewState> = a.f0<SplashViewState>(SplashViewState.initial())

    /**
     * A c_2 branch becomes a success with its value. A b_2 branch becomes a failure with its
     * ApiError.
     */
    private object EitherToResultMapper : f_2<c.a.a<ApiError, String>, LoadResult<String>> {
        override fun apply(either: c.a.a<ApiError, String>): LoadResult<String> =
            when(either) {
                is c.a.a.c_2 -> LoadResult.factory.success(either.a())
                is c.a.a.b_2 -> LoadResult.factory.failure(either.a())
            }
    }

    /**
     * Any Throwable is wrapped as a failure, so the subscriber handles it in the same when branch
     * as a failed response.
     */
    private object ErrorToResultMapper : f_2<Throwable, LoadResult<String>> {
        override fun apply(it: Throwable): LoadResult<String> = LoadResult.factory.failure(it)
    }

    fun getViewState(): m_2<SplashViewState> = this.mViewStateSubject.G()

    @SuppressLint("CheckResult")
    fun loadStartPage() {
        // Success emits a Redirect carrying the start page string. Every failure emits
        // Maintenance, whatever its cause. Any other LoadResult type leaves the state unchanged.
        repository.getStartPage().v(EitherToResultMapper).E(ErrorToResultMapper).e(d_2.a(this))
                .b(e_2 { result: LoadResult<String> ->
                    when(result) {
                        is LoadResult.Success2 -> {
                            // Each new state is built from scratch and never copies fields from
                            // the current one.
                            this.mViewStateSubject.g0() ?: throw NullPointerException("BehaviorSubject<${SplashViewState::class.java}> not contain value.")
                            this.mViewStateSubject.onNext(SplashViewState(false, ApiError.Redirect(result.data), null))
                        }
                        is LoadResult.Failure2 -> {
                            this.mViewStateSubject.g0() ?: throw NullPointerException("BehaviorSubject<${SplashViewState::class.java}> not contain value.")
                            this.mViewStateSubject.onNext(SplashViewState(false, ApiError.Maintenance, null))
                        }
                        else -> {}
                    }
                })
    }

    @SuppressLint("CheckResult")
    fun updateUserInfo() {
        // Every outcome emits UserChanged with whatever UserSession holds at that moment, and that
        // value may be null. The outcomes are success, failed response and stream error.
        repository.getUserProfileResult().e(d_2.a(this))
                .d(e_2 { either: c.a.a<ApiError, UserProfile> ->
                    when(either) {
                        is c.a.a.c_2 -> {
                            // When UserSession holds no user info, the profile is dropped rather
                            // than stored, and the event below carries null.
                            val profile = either.a()
                            // Refresh the cached user info with the latest profile, keeping the fields the profile doesn't carry.
                            if(UserSession.getUserInfo() != null) {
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
                                        user_id = profile.user_id,
                                        province = profile.province,
                                        score = profile.score,
                                        sex = profile.sex,
                                        works_sum = profile.works_sum,
                                        personal_intro = profile.personal_intro,
                                        company = profile.company))

                            }
                            this.mViewStateSubject.g0() ?: throw NullPointerException("BehaviorSubject<${SplashViewState::class.java}> not contain value.")
                            this.mViewStateSubject.onNext(SplashViewState(false, ApiError.UserChanged(UserSession.getUserInfo()), null))

                        }
                        is c.a.a.b_2 -> {
                            this.mViewStateSubject.g0() ?: throw NullPointerException("BehaviorSubject<${SplashViewState::class.java}> not contain value.")
                            this.mViewStateSubject.onNext(SplashViewState(false, ApiError.UserChanged(UserSession.getUserInfo()), null))

                        }
                    }
                }, e_2<Throwable> {
            // A stream error is reported exactly like a failed response, and the Throwable itself
            // is not passed on.
            this.mViewStateSubject.g0() ?: throw NullPointerException("BehaviorSubject<${SplashViewState::class.java}> not contain value.")
            this.mViewStateSubject.onNext(SplashViewState(false, ApiError.UserChanged(UserSession.getUserInfo()), null))
        })
    }


}
