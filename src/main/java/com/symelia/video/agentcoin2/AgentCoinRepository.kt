/*
 * Exposes the remote calls to the ViewModel layer. Each call subscribes on
 * AppSchedulers.ioScheduler and delivers on the main scheduler.
 */
package com.symelia.video.agentcoin2

import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.AgentCoinInfoBean
import app.core.AppSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import io.reactivex.Flowable

class AgentCoinRepository(
    remoteDataSource: AgentCoinRemoteDataSource,
    localDataSource: AgentCoinSendRoute
) :
    DataSourcePair<AgentCoinRemoteDataSource, AgentCoinSendRoute>(remoteDataSource, localDataSource) {

    /**
     * The result keeps the code-1 rule of AgentCoinRemoteDataSource; only the io/main schedulers are
     * added here.
     */
    fun sendCoin(targetUser: String, value: Int): Flowable<Either<ApiError, Any>> {
        return remoteDataSource.agentSendCoin(targetUser, value)
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }

    /**
     * Same scheduling as sendCoin. Any success here carries a non-null AgentCoinInfoBean, because
     * the remote mapper turns missing data into EmptyResult.
     */
    fun getAgentInfo(): Flowable<Either<ApiError, AgentCoinInfoBean>> {
        return remoteDataSource.getAgentInfo()
            .subscribeOn(AppSchedulers.ioScheduler)
            .observeOn(AppSchedulers.mainScheduler)
    }
}
