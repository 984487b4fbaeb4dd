/*
 * Repository that forwards coin checks and send-record queries to the remote source, running the
 * work on the IO scheduler and delivering results on the main scheduler.
 */
package com.symelia.video.agentcoin

import app.repository.DataSourcePair
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.CoinSendRecordEntity
import app.core.AppSchedulers
import io.reactivex.Flowable

/**
 * DataSourcePair exposes both sources, but only the remote one is used in this class.
 */
class AgentCoinRepository(remoteDataSource: RemoteDataSource, localDataSource: AgentCoinComponent) :
    DataSourcePair<RemoteDataSource, AgentCoinComponent>(remoteDataSource, localDataSource) {

    fun checkCoin(ids: String): Flowable<Either<ApiError, Any>> {

        return remoteDataSource.checkCoin(ids)
                .subscribeOn(AppSchedulers.ioScheduler)
                .observeOn(AppSchedulers.mainScheduler)
    }

    /**
     * coin_id is non-null here even though the remote call accepts null, so callers of this method
     * cannot pass null through.
     */
    fun getCoinSendRecords(page: Int, coin_id: Int): Flowable<Either<ApiError, List<CoinSendRecordEntity>>> {

        return remoteDataSource.getCoinSendRecords(page, coin_id)
                .subscribeOn(AppSchedulers.ioScheduler)
                .observeOn(AppSchedulers.mainScheduler)
    }
}
