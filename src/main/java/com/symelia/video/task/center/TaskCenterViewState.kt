/*
 * Immutable snapshot of the task center screen, holding a loading flag, the last error and the
 * loaded task data; initial() gives the idle, empty state.
 */
package com.symelia.video.task.center

import com.symelia.video.model.resp.TaskData

data class TaskCenterViewState(
  val isLoading: Boolean,
  val throwable: Throwable?,
  val taskData: TaskData?
) {

  /**
   * Compares all three fields, as the generated data class equality would, so the view model's
   * distinctUntilChanged drops states whose fields are all equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as TaskCenterViewState

    if (isLoading != other.isLoading) return false
    if (throwable != other.throwable) return false
    if (taskData != other.taskData) return false

    return true
  }

  override fun hashCode(): Int {
    var result = isLoading.hashCode()
    result = 31 * result + (throwable?.hashCode() ?: 0)
    result = 31 * result + (taskData?.hashCode() ?: 0)
    return result
  }

  companion object {
    fun initial(): TaskCenterViewState {
      return TaskCenterViewState(
          isLoading = false,
          throwable = null,
          taskData = null
      )
    }
  }
}
