/*
 * A repository over the remote and local student collect sources. It exposes only the remote
 * request, with threading applied.
 */
package com.symelia.video.collect.viewmodel2

import app.core.RxSchedulers
import arrow.core.Either
import com.symelia.video.model.bean.StudentCollectInfo
import com.symelia.video.error.ApiError
import io.reactivex.Flowable
import app.repository.DataSourcePair

class StudentCollectRepository(
    remoteDataSource: StudentCollectRemoteDataSource,
    localDataSource: StudentCollectLocalDataSource
) : DataSourcePair<StudentCollectRemoteDataSource, StudentCollectLocalDataSource>(
    remoteDataSource, localDataSource
) {

    fun fetchCollects(classesId: Long): Flowable<Either<ApiError, List<StudentCollectInfo>>> {
        // subscribeOn runs the request on the IO scheduler, away from the main thread, and
        // observeOn delivers each Either on the UI scheduler.
        return remoteDataSource.requestCollects(classesId)
            .subscribeOn(RxSchedulers.ioScheduler)
            .observeOn(RxSchedulers.ui)
    }

}
