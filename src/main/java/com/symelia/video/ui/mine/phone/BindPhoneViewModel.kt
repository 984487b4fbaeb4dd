/*
 * Keeps the phone-binding screen state in a BehaviorSubject and changes it through two flows:
 * submitting a phone number with a code, and requesting a verification code. Each flow checks its
 * input first. On the first failed check it pushes a non-loading state that carries an error.
 * Otherwise it subscribes to the repository call, which emits a loading state first and then a
 * state for the outcome. Every update copies the subject's current value, so the subject must
 * always hold one. Observers read states through observeViewState, and the last SMS send time is
 * read and written through LoginPrefs.
 */
package com.symelia.video.ui.mine.phone

import com.symelia.video.error.create
import arrow.core.Either
import com.blankj.utilcode.util.RegexUtils
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ResultFactory
import com.symelia.video.prefs.LoginPrefs
import app.lifecycle.SimpleLifecycleViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class BindPhoneViewModel(private val repository: BindPhoneRepository,
                         private val bindPhoneLocalRepository: LoginPrefs) : SimpleLifecycleViewModel() {

  /**
   * Seeded with the initial state so that `value` is present for every copy below, and the latest
   * state is replayed to each new subscriber.
   */
  private val mViewStateSubject: BehaviorSubject<BindPhoneViewState> = BehaviorSubject
      .createDefault(BindPhoneViewState.initial())

  /**
   * Read from LoginPrefs on each access rather than cached, so it returns whatever
   * saveLastSendTime stored last.
   */
  val lastSendTime: Long
    get() {
      return bindPhoneLocalRepository.lastSendSmsTime
    }

  fun observeViewState(): Observable<BindPhoneViewState> {
    // hide() hands out a plain Observable, so callers can only observe states and cannot push new
    // ones.
    return mViewStateSubject.hide()
  }

  /**
   * Inputs are checked in order: blank phone, blank code, then RegexUtils.isMobileExact(phone). The first failing
   * check emits isLoading=false with its error and returns before the repository is called.
   */
  fun bindPhone(phone: String?, code: String?) {

    // isNullOrBlank treats null, "" and whitespace-only input such as "  " alike.
    if (phone.isNullOrBlank()) {
      val lastState = mViewStateSubject.value
          ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value.")
      mViewStateSubject.onNext(lastState.copy(
          isLoading = false,
          throwable = BindPhoneException.EmptyDataError
      ))
      return
    }

    if (code.isNullOrBlank()) {
      val lastState = mViewStateSubject.value
          ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value.")
      mViewStateSubject.onNext(lastState.copy(
          isLoading = false,
          throwable = BindPhoneException.TimeoutError
      ))
      return
    }

    // Reached only when both phone and code are non-blank, so the format check runs last.
    if (!RegexUtils.isMobileExact(phone)) {
      val lastState = mViewStateSubject.value
          ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value.")
      mViewStateSubject.onNext(lastState.copy(
          isLoading = false,
          throwable = BindPhoneException.NoNetworkError
      ))
      return
    }

    // The order of steps matters. Each Either is mapped to a LoadResult, and startWith puts a
    // Cancelled item ahead of them so the subscriber shows loading before the request answers.
    // onErrorReturn turns a stream error into a Failure item instead of ending in onError.
    // AutoDispose ties the subscription to this view model's lifecycle.
    repository.bindPhone(phone, code)
        .compose(create())
        .map {
          // Right carries the result value and Left the error; both become LoadResults so the
          // subscriber switches on one type.
          when (it) {
            is Either.Right -> LoadResult.success(it.b)
            is Either.Left -> LoadResult.failure(it.a)
          }
        }
        .startWith(LoadResult.cancelled())
        .onErrorReturn { LoadResult.failure(it) }
        .`as`(AutoDispose.autoDisposable(this))
        .subscribe { ret ->
          when (ret) {
            is LoadResult.Cancelled -> mViewStateSubject.onNext(
                (mViewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value."))
                    .copy(isLoading = true, throwable = null))

            is LoadResult.Failure -> mViewStateSubject.onNext(
                (mViewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value."))
                    .copy(isLoading = false,
                        throwable = ret.error))

            is LoadResult.Success -> {
              mViewStateSubject.onNext(
                  (mViewStateSubject.value
                      ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value."))
                      .copy(isLoading = false, throwable = BindPhoneException.DefaultError))

            }
              else -> {}
          }
        }
  }

  /**
   * Follows the bindPhone pattern but checks only the phone: blank first, then
   * RegexUtils.isMobileExact. A failed check emits a non-loading error state and returns without
   * calling the repository.
   */
  fun sendVerifyCode(phone: String?) {

    if (phone.isNullOrBlank()) {
      val lastState = mViewStateSubject.value
          ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value.")
      mViewStateSubject.onNext(lastState.copy(
          isLoading = false,
          throwable = BindPhoneException.EmptyDataError
      ))
      return
    }

    if (!RegexUtils.isMobileExact(phone)) {
      val lastState = mViewStateSubject.value
          ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value.")
      mViewStateSubject.onNext(lastState.copy(
          isLoading = false,
          throwable = BindPhoneException.NoNetworkError
      ))
      return
    }

    // Same pipeline as bindPhone; the leading Cancelled item sets isLoading to true and clears any
    // earlier error before the request answers.
    repository.getVerificationCode(phone)
        .compose(create())
        .map {
          when (it) {
            is Either.Right -> LoadResult.success(it.b)
            is Either.Left -> LoadResult.failure(it.a)
          }
        }
        .startWith(LoadResult.cancelled())
        .onErrorReturn { LoadResult.failure(it) }
        .`as`(AutoDispose.autoDisposable(this))
        .subscribe { ret ->
          when (ret) {
            is LoadResult.Cancelled -> mViewStateSubject.onNext(
                (mViewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value."))
                    .copy(isLoading = true, throwable = null))

            is LoadResult.Failure -> mViewStateSubject.onNext(
                (mViewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value."))
                    .copy(isLoading = false,
                        throwable = ret.error))

            is LoadResult.Success -> {
              mViewStateSubject.onNext(
                  (mViewStateSubject.value
                      ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value."))
                      .copy(isLoading = false, throwable = BindPhoneException.UnknownError))

            }
              else -> {}
          }
        }
  }

  /**
   * Writes straight to LoginPrefs, so lastSendTime returns this value on its next read.
   */
  fun saveLastSendTime(millis: Long) {
    bindPhoneLocalRepository.lastSendSmsTime = millis
  }
}
