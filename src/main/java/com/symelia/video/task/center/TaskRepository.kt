/*
 * Passes the remote task load through, running the request on the IO scheduler and delivering
 * results on the main scheduler so the view model can update UI state directly.
 */
package com.symelia.video.task.center

import app.core.AppSchedulers
import app.repository.RemoteDataSourceHolder
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.TaskData
import io.reactivex.Flowable

class TaskRepository(remoteDataSource: TaskRemoteDataSource)
  : RemoteDataSourceHolder<TaskRemoteDataSource>(remoteDataSource) {

  fun loadTaskData(): Flowable<Either<ApiError, TaskData>> {
    return remoteDataSource.loadTasks()
        .subscribeOn(AppSchedulers.ioScheduler)
        .observeOn(AppSchedulers.mainScheduler)
  }
}
