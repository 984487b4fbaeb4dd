/*
 * Holds the task center screen state in a BehaviorSubject and rewrites it from each repository
 * load that fetchTasks starts. A load first emits a Cancelled marker, then a Success or Failure
 * built from the repository's Either or from a stream error, and each result copies the subject's
 * current state. The subscription is tied to this view model's lifecycle through AutoDispose.
 */
package com.symelia.video.task.center

import com.symelia.video.error.create
import app.lifecycle.SimpleLifecycleViewModel
import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.error.ResultFactory
import com.symelia.video.model.resp.TaskData
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class TaskCenterViewModel(private val repository: TaskRepository) : SimpleLifecycleViewModel() {

  /**
   * Seeded with initial(), so value is set before any fetch and each new observer gets the latest
   * state at once.
   */
  private val viewStateSubject: BehaviorSubject<TaskCenterViewState> =
      BehaviorSubject.createDefault(TaskCenterViewState.initial())

  /**
   * distinctUntilChanged drops equal states; for example, a silent fetch from the initial state
   * produces isLoading false with null error and data, which is not emitted again.
   */
  fun observeState(): Observable<TaskCenterViewState> =
      viewStateSubject
          .hide()
          .distinctUntilChanged()

  fun fetchTasks(fetchSilently: Boolean = false) {
    repository.loadTaskData()
        .compose(create())
        .map(TaskResultMapper)
        .startWith(LoadResult.cancelled())
        .onErrorReturn(TaskErrorMapper)
        .`as`(AutoDispose.autoDisposable(this))
        .subscribe(Consumer { result ->
          when (result) {
            is LoadResult.Cancelled -> {
              val state = viewStateSubject.value
                  ?: throw NullPointerException("BehaviorSubject<${TaskCenterViewState::class.java}> not contain value.")
              viewStateSubject.onNext(
                  state.copy(isLoading = !fetchSilently, throwable = null, taskData = null)
              )
            }

            is LoadResult.Failure -> {
              val state = viewStateSubject.value
                  ?: throw NullPointerException("BehaviorSubject<${TaskCenterViewState::class.java}> not contain value.")
              viewStateSubject.onNext(
                  state.copy(isLoading = false, throwable = result.error, taskData = null)
              )
            }

            is LoadResult.Success -> {
              val state = viewStateSubject.value
                  ?: throw NullPointerException("BehaviorSubject<${TaskCenterViewState::class.java}> not contain value.")
              viewStateSubject.onNext(
                  state.copy(isLoading = false, throwable = null, taskData = result.data)
              )
            }
              else -> Unit
          }
        })
  }

  private object TaskResultMapper :
      Function<Either<ApiError, TaskData>, LoadResult<TaskData>> {
    override fun apply(
      either: Either<ApiError, TaskData>
    ): LoadResult<TaskData> {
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

  private object TaskErrorMapper : Function<Throwable, LoadResult<TaskData>> {
    override fun apply(
      it: Throwable
    ): LoadResult<TaskData> =
        LoadResult.failure(it)
  }
}
