/*
 * Exposes the remote class-detail fetch, run on the IO scheduler with results delivered on the
 * main scheduler.
 */
package com.symelia.video.ui.mine.classes.detail

import app.repository.DataSourcePair
import arrow.core.Either
import io.reactivex.Flowable
import app.core.AppSchedulers
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.ClassesDetailResp

class ClassesDetailRepository(
        remoteDataSource: ClassesDetailRemoteDataSource,
        localDataSource: ClassDetailRepository
) : DataSourcePair<ClassesDetailRemoteDataSource, ClassDetailRepository>(
        remoteDataSource, localDataSource
) {

    /**
     * subscribeOn moves the network call off the caller's thread; observeOn hands each Either to
     * the main scheduler for UI work.
     */
    fun loadClassesDetail(classesId: Long): Flowable<Either<ApiError, ClassesDetailResp>> {
        return remoteDataSource
                .loadClassesDetail(classesId)
                .subscribeOn(AppSchedulers.ioScheduler)
                .observeOn(AppSchedulers.mainScheduler)
    }
}
