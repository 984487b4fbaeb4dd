package com.symelia.video.ui.mine.phone

import c.a.Either
import com.blankj.utilcode.util.m_2
import com.symelia.video.common.Result
import com.symelia.video.error.ResultFactory
import com.symelia.video.prefs.BindPhoneLocalRepository
import app.lifecycle.c_2
import f.y.a.AutoDispose
import h.a.Observable
import h.a.h0.BehaviorSubject

class BindPhoneViewModel(private val repository: BindPhoneRepository,
                         private val bindPhoneLocalRepository: BindPhoneLocalRepository) : c_2() {

  /**
   * Seeded with initial(), so value is always set and the null checks below only guard a case that
   * cannot arise here.
   */
  private val mViewStateSubject: BehaviorSubject<BindPhoneViewState> = BehaviorSubject
      .createDefault(BindPhoneViewState.initial())

  /**
   * Read from the local repository on each access, not cached in this model.
   */
  val lastSendTime: Long
    get() {
      return bindPhoneLocalRepository.getLastSendTime()
    }

  /**
   * hide() stops callers from pushing states into the subject; each new subscriber gets the latest
   * state first.
   */
  fun observeViewState(): Observable<BindPhoneViewState> {
    return mViewStateSubject.hide()
  }

  /**
   * Inputs are checked in order: blank phone, blank code, then m_2.b(phone). The first failing
   * check emits isLoading=false with its error and returns before the repository is called.
   */
  fun bindPhone(phone: String?, code: String?) {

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

    if (!m_2.b(phone)) {
      val lastState = mViewStateSubject.value
          ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value.")
      mViewStateSubject.onNext(lastState.copy(
          isLoading = false,
          throwable = BindPhoneException.NoNetworkError
      ))
      return
    }

    // startWith emits Cancelled first, which the subscriber turns into isLoading=true with the
    // error cleared. onErrorReturn turns a stream error into one Failure item, so the subscriber
    // never gets onError.
    repository.bindPhone(phone, code)
        .lift(ResultFactory.create<BindPhoneException, String>())
        .map {
          // Left holds the BindPhoneException and becomes Result.failure; Right holds the value
          // and becomes Result.success.
          when (it) {
            is Either.Right -> Result.success(it.a())
            is Either.Left -> Result.failure(it.a())
          }
        }
        .startWith(Result.cancelled())
        .onErrorReturn { Result.failure(it) }
        .`as`(AutoDispose.autoDisposable(this))
        .subscribe { ret ->
          when (ret) {
            is Result.Cancelled -> mViewStateSubject.onNext(
                (mViewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value."))
                    .copy(isLoading = true, throwable = null))

            is Result.Failure -> mViewStateSubject.onNext(
                (mViewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value."))
                    .copy(isLoading = false,
                        throwable = ret.error))

            is Result.Success -> {
              mViewStateSubject.onNext(
                  (mViewStateSubject.value
                      ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value."))
                      .copy(isLoading = false, throwable = BindPhoneException.DefaultError))

            }
          }
        }
  }

  /**
   * Same flow as bindPhone, but there is no code, so only the phone is checked.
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

    if (!m_2.b(phone)) {
      val lastState = mViewStateSubject.value
          ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value.")
      mViewStateSubject.onNext(lastState.copy(
          isLoading = false,
          throwable = BindPhoneException.NoNetworkError
      ))
      return
    }

    // The subscription is disposed by AutoDispose with this view model, so a late result is
    // dropped after it is cleared.
    repository.loadVerifyCode(phone)
        .lift(ResultFactory.create<BindPhoneException, Int>())
        .map {
          when (it) {
            is Either.Right -> Result.success(it.a())
            is Either.Left -> Result.failure(it.a())
          }
        }
        .startWith(Result.cancelled())
        .onErrorReturn { Result.failure(it) }
        .`as`(AutoDispose.autoDisposable(this))
        .subscribe { ret ->
          when (ret) {
            is Result.Cancelled -> mViewStateSubject.onNext(
                (mViewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value."))
                    .copy(isLoading = true, throwable = null))

            is Result.Failure -> mViewStateSubject.onNext(
                (mViewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value."))
                    .copy(isLoading = false,
                        throwable = ret.error))

            is Result.Success -> {
              mViewStateSubject.onNext(
                  (mViewStateSubject.value
                      ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value."))
                      .copy(isLoading = false, throwable = BindPhoneException.UnknownError))

            }
          }
        }
  }

  /**
   * Stored through BindPhoneLocalRepository and read back through lastSendTime.
   */
  fun saveLastSendTime(millis: Long) {
    bindPhoneLocalRepository.saveLastSendTime(millis)
  }
}
