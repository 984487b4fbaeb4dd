/*
 * Runs the hire list load and publishes the screen state as immutable HireListViewState snapshots
 * through a BehaviorSubject that starts at the initial state, so a new observer gets the latest
 * state at once. loadHireList turns the repository's Either stream into LoadResult values, emits
 * Cancelled first to mark the start, then Success or Failure. Each result copies the current state
 * with new loading, error and event fields. AutoDispose ends the subscription with this view
 * model's lifecycle.
 */
package com.symelia.video.hire

import com.symelia.video.error.create
import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.common.LoadResult
import com.symelia.video.model.bean.AgentHireItem
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

/**
 * 招聘列表 ViewModel .
 **/
class HireListViewModel(private val repository: HireListRepository) : SimpleLifecycleViewModel() {
  private val mViewStateSubject: BehaviorSubject<HireListViewState> =
      BehaviorSubject.createDefault(HireListViewState.initial())

  /**
   * hide() lets callers observe states without being able to push their own.
   */
  fun viewStates(): Observable<HireListViewState> = mViewStateSubject.hide()

  /**
   * showProgressBar only sets isLoading on the leading Cancelled emission; Success and Failure
   * always reset it to false.
   */
  fun loadHireList(showProgressBar: Boolean = true) {
    // onErrorReturn comes after startWith, so a thrown error becomes a Failure state instead of an
    // error reaching subscribe.
    repository.getHireList()
        .compose(create())
        .map(HireListResultMapper)
        .startWith(LoadResult.cancelled())
        .onErrorReturn(HireListErrorMapper)
        .`as`(AutoDispose.autoDisposable(this))
        .subscribe {
          // Any other LoadResult case leaves the state unchanged.
          when (it) {
            is LoadResult.Cancelled -> {
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${HireListViewState::class.java}> not contain value."
                  )
              mViewStateSubject.onNext(
                  state.copy(isLoading = showProgressBar, throwable = null, uiEvent = null)
              )
            }

            is LoadResult.Failure -> {
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${HireListViewState::class.java}> not contain value."
                  )
              mViewStateSubject.onNext(
                  state.copy(isLoading = false, throwable = it.error, uiEvent = null)
              )
            }

            is LoadResult.Success -> {
              val state = mViewStateSubject.value
                  ?: throw NullPointerException(
                      "BehaviorSubject<${HireListViewState::class.java}> not contain value."
                  )
              // Zero items give NoHires; three items give DataLoadSuccess carrying those three.
              mViewStateSubject.onNext(
                  state.copy(isLoading = false, throwable = null,
                      uiEvent = if (it.data.isEmpty())
                        HireListUiEvent.NoHires
                      else
                        HireListUiEvent.DataLoadSuccess(it.data))
              )
            }
            else -> Unit
          }
        }
  }

  /**
   * Right becomes success with the list; Left becomes failure carrying the ApiError.
   */
  object HireListResultMapper :
      Function<Either<ApiError, List<AgentHireItem>>, LoadResult<List<AgentHireItem>>> {
    override fun apply(either: Either<ApiError, List<AgentHireItem>>): LoadResult<List<AgentHireItem>> =
        when (either) {
          is Either.Right -> LoadResult.success(either.b)
          is Either.Left -> LoadResult.failure(either.a)
        }
  }

  object HireListErrorMapper : Function<Throwable, LoadResult<List<AgentHireItem>>> {
    override fun apply(it: Throwable): LoadResult<List<AgentHireItem>> = LoadResult.failure(it)
  }
}
