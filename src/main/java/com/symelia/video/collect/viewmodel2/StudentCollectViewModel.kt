package com.symelia.video.collect.viewmodel2

import c.a.a
import com.symelia.video.common.Result
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.StudentCollectInfo
import com.uber.autodispose.AutoDispose
import app.lifecycle.c_2
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

/**
 * Publishes each load's progress as a new StudentCollectViewState, built by copying the latest
 * one.
 */
class StudentCollectViewModel(private val repository: StudentCollectRepository) : c_2() {

  /**
   * Seeded with the initial state, so value is present and a new observer gets the current state
   * at once.
   */
  private val mViewStateSubject: BehaviorSubject<StudentCollectViewState> =
    BehaviorSubject.createDefault(StudentCollectViewState.initial())

  fun observeViewState(): Observable<StudentCollectViewState> {
    // hide() stops callers from casting back to the subject and pushing states.
    return mViewStateSubject.hide()
  }

  fun loadCollectData(userId: Long) {
    // startWith prepends, so the last one added comes first: idle, then loading, then the mapped
    // result. onErrorReturn sits after both, so any upstream error arrives as a Failure rather
    // than onError.
    repository.getCollectData(userId)
      .compose(ResultFactory.create())
      .map(StudentCollectViewModel.EitherToResultMapper)
      .startWith(Result.loading())
      .startWith(Result.idle())
      .onErrorReturn(StudentCollectViewModel.ErrorToFailureMapper)
      .`as`(AutoDispose.autoDisposable(this))
      .subscribe(Consumer { result ->
        when (result) {
          is Result.Loading -> {
            val viewState = mViewStateSubject.value
              ?: throw NullPointerException(
                "BehaviorSubject<${StudentCollectViewState::class.java}> not contain value."
              )
            // Loading clears the last error and event, so a stale success or failure isn't shown
            // again.
            mViewStateSubject.onNext(
              viewState.copy(
                isLoading = true,
                throwable = null,
                uiEvent = null
              )
            )
          }
          is Result.Success -> {
            // Copies the data into a new list owned by the event.
            val list = mutableListOf<StudentCollectInfo>().apply {
              addAll(result.data)
            }
            val viewState = mViewStateSubject.value
              ?: throw NullPointerException(
                "BehaviorSubject<${StudentCollectViewState::class.java}> not contain value."
              )
            // The subject replays this state, event included, to later observers until the next
            // load replaces it.
            mViewStateSubject.onNext(
              viewState.copy(
                isLoading = false,
                throwable = null,
                uiEvent = StudentCollectUiEvent.RequestDataSuccess(list = list)
              )
            )
          }
          is Result.Failure -> {
            val viewState = mViewStateSubject.value
              ?: throw NullPointerException(
                "BehaviorSubject<${StudentCollectViewState::class.java}> not contain value."
              )
            mViewStateSubject.onNext(
              viewState.copy(
                isLoading = false,
                throwable = result.throwable,
                uiEvent = null
              )
            )
          }
        }
      })
  }

  /**
   * a.c_2 carries the list and becomes Success; a.b_2 carries the ApiError and becomes Failure.
   */
  private object EitherToResultMapper :
    Function<a<ApiError, List<StudentCollectInfo>>, Result<List<StudentCollectInfo>>> {
    override fun apply(
      either: a<ApiError, List<StudentCollectInfo>>
    ): Result<List<StudentCollectInfo>> {
      return when (either) {
        is a.c_2 ->
          Result.success(
            either.a()
          )
        is a.b_2 ->
          Result.failure(
            either.a()
          )
      }
    }

  }

  /**
   * Turns any Throwable thrown upstream into a Failure.
   */
  private object ErrorToFailureMapper :
    Function<Throwable, Result<List<StudentCollectInfo>>> {
    override fun apply(
      it: Throwable
    ): Result<List<StudentCollectInfo>> {
      return Result.failure<List<StudentCollectInfo>>(it)
    }
  }


}
