/*
 * Exposes the remote source's seven message and class operations to the UI layer, each one
 * delegated one-to-one. Requests are subscribed on the IO scheduler and their results are
 * delivered on the main scheduler. Nothing is cached, so each call makes a fresh remote request.
 */
package com.symelia.video.ui.mine.classes.detail.message

import app.repository.DataSourcePair
import arrow.core.Either
import io.reactivex.Flowable
import app.core.AppSchedulers
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.CircleDataResp
import com.symelia.video.model.resp.CircleMessageEntity
import com.symelia.video.model.resp.ClassesDetailResp

/**
 * Every method forwards its arguments to remoteDataSource unchanged and applies the same subscribeOn then observeOn pair, so a
 * new method should keep that chain to behave like the others.
 */
class MessageRepository2(
    remoteDataSource: MessageRemoteDataSource,
    localDataSource: MessageRepository
) : DataSourcePair<MessageRemoteDataSource, MessageRepository>(
    remoteDataSource,
    localDataSource
) {

    /**
     * subscribeOn moves the request onto IO no matter where it sits in the chain, and observeOn
     * makes every Either arrive on main.
     */
    fun getClassesDetail(id: Long): Flowable<Either<ApiError, ClassesDetailResp>> =
        remoteDataSource.getClassesDetail(id)
            .subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)

    /**
     * With the default null, the remote layer sends an empty circle id.
     */
    fun getCircleData(circleId: String? = null): Flowable<Either<ApiError, CircleDataResp>> =
        remoteDataSource.getCircleData(circleId)
            .subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)

    /**
     * Leaving page, limit or lastId null passes null down to the endpoint.
     */
    fun getCircleMessages(
        id: Long,
        page: Int?,
        limit: Int?,
        lastId: Long?
    ): Flowable<Either<ApiError, List<CircleMessageEntity>>> =
        remoteDataSource.getCircleMessages(id, page, limit, lastId)
            .subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)

    fun markCircleMessageRead(id: Long): Flowable<Either<ApiError, Any>> =
        remoteDataSource.markCircleMessageRead(id)
            .subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)

    /**
     * Omitting type sends 3.
     */
    fun praiseMessage(id: Long, type: Int = 3): Flowable<Either<ApiError, Any>> =
        remoteDataSource.praiseMessage(id, type)
            .subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)

    /**
     * Success here comes from code 0 in the remote mapper, unlike the other calls.
     */
    fun receiveReward(id: Long): Flowable<Either<ApiError, Any>> =
        remoteDataSource.receiveReward(id)
            .subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)

    /**
     * A null extra reaches the endpoint as an empty string.
     */
    fun sendCircleMessage(
        id: Long,
        type: Int,
        msg: String,
        extra: String?,
        replyId: Int?
    ): Flowable<Either<ApiError, Any>> =
        remoteDataSource.sendCircleMessage(id, type, msg, extra, replyId)
            .subscribeOn(AppSchedulers.ioScheduler).observeOn(AppSchedulers.mainScheduler)
}
