/*
 * Exposes the remote calls to the view layer with threading applied. Each method forwards to
 * ClassesRemoteDataSource and subscribes on the IO scheduler, so the request runs off the main
 * thread. Results are delivered on the main scheduler, so subscribers can update UI state
 * directly. Server-side failures arrive as Left values from the data source's mappers; only errors
 * thrown inside the stream reach onError.
 */
package com.symelia.video.classes

import io.reactivex.Flowable
import arrow.core.Either
import app.repository.DataSourcePair
import app.core.AppSchedulers
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.ClassShareInfoBean
import com.symelia.video.model.resp.CircleDataResp
import com.symelia.video.model.resp.ClassesDetailResp

/**
 * Each method here reads only remoteDataSource.
 */
class ClassesRepository(remoteDataSource: ClassesRemoteDataSource, localDataSource: ClassesComponent) : DataSourcePair<ClassesRemoteDataSource, ClassesComponent>(remoteDataSource, localDataSource) {

    fun loadClassShare(id: Long): Flowable<Either<ApiError, ClassShareInfoBean>> {
        return remoteDataSource
            .fetchClassShare(id)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    fun loadClassesDetail(id: Long): Flowable<Either<ApiError, ClassesDetailResp>> {
        return remoteDataSource
                .fetchClassesDetail(id)
                .subscribeOn(AppSchedulers.ioScheduler)
                .observeOn(AppSchedulers.mainScheduler)
    }

    /**
     * circleId may be null; the data source replaces it with an empty string before the request.
     */
    fun loadCircleList(circleId: String?): Flowable<Either<ApiError, CircleDataResp>> {
        return remoteDataSource
                .fetchCircleData(circleId)
                .subscribeOn(AppSchedulers.ioScheduler)
                .observeOn(AppSchedulers.mainScheduler)
    }

    fun setCircleTop(type: Int, id: Long): Flowable<Either<ApiError, String>> {
        return remoteDataSource
            .setCircleTop(type, id)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    fun setCircleSendStatus(type: Int, id: Long): Flowable<Either<ApiError, String>> {
        return remoteDataSource
            .setCircleSendStatus(type, id)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    fun signIn(id: Long, names: String): Flowable<Either<ApiError, Any>> {
        return remoteDataSource
            .signIn(id, names)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

}
