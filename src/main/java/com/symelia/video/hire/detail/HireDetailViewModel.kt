/*
 * Holds one screen state in a BehaviorSubject and replaces it with a modified copy of the current
 * state whenever a request reports progress. The screen reads states through observeViewState.
 * submitJob posts the job code for hireItem and moves the state through loading to either success
 * or failure. loadQrCode requests a code for a user id and reports the outcome only as a UiEvent.
 * Both subscriptions are bound to this view model through AutoDispose, so they are disposed with
 * it, and hireItem must be set before submitJob is called.
 */
package com.symelia.video.hire.detail

import com.symelia.video.error.create
import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.AgentHireItem
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class HireDetailViewModel(
    private val repository: DetailRepository
) : SimpleLifecycleViewModel() {

  /**
   * Set by the caller; while it or its id is null, submitJob returns without sending a request.
   */
  var hireItem: AgentHireItem? = null
  /**
   * Seeded with the initial state, so value already holds a state before any request runs.
   */
  private val mViewStateSubject = BehaviorSubject.createDefault(HireDetailViewState.initial())

  fun observeViewState(): Observable<HireDetailViewState> {
    // hide() exposes the subject only as an Observable, so callers cannot push states into it.
    return mViewStateSubject.hide()
  }

  fun submitJob() {
    // A missing item returns at once, without emitting even a loading state.
    val jobId = hireItem?.id ?: return
    // Maps the response to a Result, starts with the loading state and turns errors into a failure.
    repository.postJobCode(jobId)
        .compose(create())
        .map { either ->
          when (either) {
            is Either.Right -> LoadResult.success(either.b)
            is Either.Left -> LoadResult.failure(either.a)
          }
        }
        .startWith(LoadResult.loading<String>())
        .onErrorReturn { LoadResult.failure<String>(it) }
        .`as`(AutoDispose.autoDisposable<LoadResult<String>>(this))
        .subscribe(Consumer { result ->
          when (result) {
            is LoadResult.Success -> {
              // The copy arguments are in the order isLoading, throwable, uiEvent; on success the
              // server string becomes a DataLoadSuccess event and any earlier error is cleared.
              val currentState = mViewStateSubject.value ?: throw NullPointerException(
                  "BehaviorSubject<${HireDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  currentState.copy(false, null, UiEvent.DataLoadSuccess(result.data))
              )
            }
            is LoadResult.Loading -> {
              // Loading clears the previous error and event, so a late subscriber does not get the
              // old event replayed.
              val currentState = mViewStateSubject.value ?: throw NullPointerException(
                  "BehaviorSubject<${HireDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  currentState.copy(true, null, null)
              )
            }
            is LoadResult.Failure -> {
              // On failure the error is kept in throwable and no event is set.
              val currentState = mViewStateSubject.value ?: throw NullPointerException(
                  "BehaviorSubject<${HireDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  currentState.copy(false, result.error, null)
              )
            }
            else -> Unit
          }
        })
  }

  fun loadQrCode(userId : Long) {
    // The request body is this page path followed by the id; for example, userId 42 gives a path
    // ending in "?id=42".
    var requestBody = "pages/index/box/p_details/p_details?id=" + userId
    // Unlike submitJob, this emits no loading state, so isLoading stays false throughout.
    repository.getLiteCode(requestBody).`as`(AutoDispose.autoDisposable<Either<ApiError, String>>(this))
        .subscribe(Consumer {
          when (it) {
            is Either.Right -> {
              // The returned string is passed on as the code url.
              val currentState = mViewStateSubject.value ?: throw NullPointerException(
                  "BehaviorSubject<${HireDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  currentState.copy(false, null, UiEvent.QRCodeLoadSuccess(it.b))
              )
            }
            is Either.Left -> {
              // The error text goes into the event and falls back to "" when localizedMessage is
              // null; throwable stays null.
              val currentState = mViewStateSubject.value ?: throw NullPointerException(
                  "BehaviorSubject<${HireDetailViewState::class.java}> not contain value.")
              mViewStateSubject.onNext(
                  currentState.copy(false, null, UiEvent.QRCodeLoadError(it.a.localizedMessage ?: ""))
              )
            }
          }
        })
  }
}
