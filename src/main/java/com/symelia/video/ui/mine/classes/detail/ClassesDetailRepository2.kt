/*
 * Hands the remote data source's two fetches to the UI layer with threading applied: the request
 * runs on the IO scheduler and results arrive on the main scheduler. The marker is held by
 * DataSourcePair but not read here.
 */
package com.symelia.video.ui.mine.classes.detail

import io.reactivex.Flowable
import app.repository.DataSourcePair
import arrow.core.Either
import app.core.AppSchedulers
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.ClassScrollMessage
import com.symelia.video.model.resp.ClassesDetailResp

class ClassesDetailRepository2(remoteDataSource: ClassesDetailRemoteDataSource2, localDataSource: ClassesDetailMarker) :
    DataSourcePair<ClassesDetailRemoteDataSource2, ClassesDetailMarker>(remoteDataSource, localDataSource) {

    /**
     * subscribeOn sets where the upstream network call runs wherever it appears, while observeOn
     * switches only what comes after it. Together they deliver Either values on the main thread.
     */
    fun getClassMessages(classId: Long, topId: Long?): Flowable<Either<ApiError, ClassScrollMessage>> =
        remoteDataSource.fetchClassMessages(classId, topId)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)

    fun getClassDetail(classId: Long): Flowable<Either<ApiError, ClassesDetailResp>> =
        remoteDataSource.fetchClassDetail(classId)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)

}
