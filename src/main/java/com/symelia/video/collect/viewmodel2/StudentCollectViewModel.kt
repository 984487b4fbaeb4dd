/*
 * Loads a student's collected videos and exposes the outcome as StudentCollectViewState values.
 * loadCollectData turns the repository call into LoadResult values and folds each one into a copy
 * of the latest state held in a BehaviorSubject, which observeViewState hands out read-only. The
 * two private mappers turn the Either result and any stream error into LoadResult values.
 */
package com.symelia.video.collect.viewmodel2

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.bean.StudentCollectInfo
import com.uber.autodispose.AutoDispose
import app.lifecycle.SimpleLifecycleViewModel
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class StudentCollectViewModel(private val repository: StudentCollectRepository) : SimpleLifecycleViewModel() {

  /**
   * Created with the initial state, so value is always non-null and each new observer immediately
   * receives the latest state.
   */
  private val mViewStateSubject: BehaviorSubject<StudentCollectViewState> =
    BehaviorSubject.createDefault(StudentCollectViewState.initial())

  fun observeViewState(): Observable<StudentCollectViewState> {
    return mViewStateSubject.hide()
  }

  fun loadCollectData(userId: Long) {
    // startWith prepends, so the last one applied is emitted first: idle, then loading, then the
    // mapped result; idle falls to the else branch and changes nothing, and onErrorReturn turns a
    // stream error into a final Failure instead of passing the error to the subscriber.
    repository.fetchCollects(userId)
      .compose(ResultFactory.create())
      .map(StudentCollectViewModel.EitherToResultMapper)
      .startWith(LoadResult.loading())
      .startWith(LoadResult.idle())
      .onErrorReturn(StudentCollectViewModel.ErrorToFailureMapper)
      .`as`(AutoDispose.autoDisposable(this))
      .subscribe(Consumer { result ->
        when (result) {
          is LoadResult.Loading -> {
            // Each branch copies the current state and overwrites all three fields, so an earlier
            // error or event never lingers into the next state.
            val viewState = mViewStateSubject.value
              ?: throw NullPointerException(
                "BehaviorSubject<${StudentCollectViewState::class.java}> not contain value."
              )
            mViewStateSubject.onNext(
              viewState.copy(
                isLoading = true,
                throwable = null,
                uiEvent = null
              )
            )
          }
          is LoadResult.Success -> {
            // The result list is copied into a new list before it is put into the event.
            val list = mutableListOf<StudentCollectInfo>().apply {
              addAll(result.data)
            }
            val viewState = mViewStateSubject.value
              ?: throw NullPointerException(
                "BehaviorSubject<${StudentCollectViewState::class.java}> not contain value."
              )
            mViewStateSubject.onNext(
              viewState.copy(
                isLoading = false,
                throwable = null,
                uiEvent = StudentCollectUiEvent.RequestDataSuccess(list = list)
              )
            )
          }
          is LoadResult.Failure -> {
            // A failure clears any earlier success event, so the view sees only the error.
            val viewState = mViewStateSubject.value
              ?: throw NullPointerException(
                "BehaviorSubject<${StudentCollectViewState::class.java}> not contain value."
              )
            mViewStateSubject.onNext(
              viewState.copy(
                isLoading = false,
                throwable = result.error,
                uiEvent = null
              )
            )
          }
          else -> Unit
        }
      })
  }

  /**
   * Either.Right carries the list and becomes Success; Either.Left carries the ApiError and becomes Failure.
   */
  private object EitherToResultMapper :
    Function<Either<ApiError, List<StudentCollectInfo>>, LoadResult<List<StudentCollectInfo>>> {
    override fun apply(
      either: Either<ApiError, List<StudentCollectInfo>>
    ): LoadResult<List<StudentCollectInfo>> {
      return when (either) {
        is Either.Right ->
          LoadResult.success(
            either.b
          )
        is Either.Left ->
          LoadResult.failure(
            either.a
          )
      }
    }

  }

  private object ErrorToFailureMapper :
    Function<Throwable, LoadResult<List<StudentCollectInfo>>> {
    override fun apply(
      it: Throwable
    ): LoadResult<List<StudentCollectInfo>> {
      // Errors from fetchCollects, the ResultFactory transformer or the mapper all become a
      // Failure carrying the Throwable.
      return LoadResult.failure<List<StudentCollectInfo>>(it)
    }
  }


}
