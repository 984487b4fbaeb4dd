/*
 * Fetches the assignment list through the user service and turns each response envelope into an
 * Either, so callers get API failures as values rather than as stream errors.
 */
package com.symelia.video.task.center

import app.repository.RemoteDataSource
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp
import com.symelia.video.model.resp.TaskData
import io.reactivex.Flowable
import io.reactivex.functions.Function

class TaskRemoteDataSource(private val serviceManager: ServiceManager) : RemoteDataSource {

  /**
   * Transport errors still arrive as Flowable errors; only responses with a non-success code
   * become Left.
   */
  fun loadTasks(): Flowable<Either<ApiError, TaskData>> {
    return serviceManager.userService
        .getAssignment()
        .map(TaskResponseMapper)
  }

  // A response code of 1 means success; anything else is reported with the server message.
  private object TaskResponseMapper :
      Function<BaseResp<TaskData>, Either<ApiError, TaskData>> {
    override fun apply(it: BaseResp<TaskData>): Either<ApiError, TaskData> {
      return if (it.code != 1) {
        Either.left(
            ApiError.ErrorText(it.msg)
        )
      } else {
        Either.right(it.data)
      }
    }
  }
}
