package com.symelia.video.hire.detail

import c.a.a
import com.symelia.video.common.Result
import com.symelia.video.error.AppError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.AgentHireItem
import f.y.a.AutoDispose
import h.a.Observable
import h.a.b0.Consumer
import h.a.h0.BehaviorSubject

class HireDetailViewModel(
    private val repository: DetailRepository
) : f.b.a.c.c.c_2() {

  var hireItem: AgentHireItem? = null
  /**
   * Seeded with the initial state, so value is set and each new observer gets the latest state at
   * once.
   */
  private val mViewStateSubject = BehaviorSubject.createDefault(HireDetailViewState.initial())

  /**
   * hide() exposes a read-only stream, so callers cannot push states.
   */
  fun observeViewState(): Observable<HireDetailViewState> {
    return mViewStateSubject.hide()
  }

  fun submitJob() {
    // Does nothing until hireItem is set.
    val jobId = hireItem?.getId() ?: return
    // Maps the response to a Result, starts with the loading state and turns errors into a failure.
    repository.postJob(jobId)
        .h(ResultFactory.create())
        .v { either ->
          when (either) {
            is a.c_2 -> Result.success(either.a())
            is a.b_2 -> Result.failure(either.a())
          }
        }
        .G(Result.loading<String>())
        .E { Result.failure<String>(it) }
        .`as`(AutoDispose.autoDisposable<Result<String>>(this))
        .b(Consumer { result ->
          when (result) {
            is Result.Success -> {
              // All three fields are replaced: loading ends and any earlier error is cleared.
              val currentState = mViewStateSubject.value ?: throw NullPointerException(
                  "BehaviorSubject<${HireDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  currentState.copy(false, null, UiEvent.DataLoadSuccess(result.data))
              )
            }
            is Result.Loading -> {
              // Loading also clears uiEvent, so an old event is not delivered again.
              val currentState = mViewStateSubject.value ?: throw NullPointerException(
                  "BehaviorSubject<${HireDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  currentState.copy(true, null, null)
              )
            }
            is Result.Failure -> {
              val currentState = mViewStateSubject.value ?: throw NullPointerException(
                  "BehaviorSubject<${HireDetailViewState::class.java}> not contain value.")
              // The error goes into throwable and uiEvent is cleared.
              mViewStateSubject.onNext(
                  currentState.copy(false, result.error, null)
              )
            }
          }
        })
  }

  fun loadQrCode(userId : Long) {
    // The user id goes into this page path, which is the string passed to the repository.
    var requestBody = "pages/index/box/p_details/p_details?id=" + userId
    // AutoDispose ends the subscription with this ViewModel's scope.
    repository.getLiteCode(requestBody).`as`(AutoDispose.autoDisposable<a<AppError, String>>(this))
        .b(Consumer {
          when (it) {
            is a.c_2 -> {
              val currentState = mViewStateSubject.value ?: throw NullPointerException(
                  "BehaviorSubject<${HireDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  currentState.copy(false, null, UiEvent.QRCodeLoadSuccess(it.a()))
              )
            }
            is a.b_2 -> {
              // A failure with no localized message gives QRCodeLoadError an empty message.
              val currentState = mViewStateSubject.value ?: throw NullPointerException(
                  "BehaviorSubject<${HireDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  currentState.copy(false, null, UiEvent.QRCodeLoadError(it.a().localizedMessage ?: ""))
              )
            }
          }
        })
  }
}
