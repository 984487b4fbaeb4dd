/*
 * Exposes the coin exchange call, delegating to the remote source held by DataSourcePair and
 * setting its threads.
 */
package com.symelia.video.coinexchange

import app.core.RxSchedulers
import app.repository.DataSourcePair
import arrow.core.Either
import io.reactivex.Flowable
import com.symelia.video.error.ApiError

class CoinExchangeRepository(
    remoteDataSource: RemoteDataSource, localDataSource: CoinExchangeMarker
) : DataSourcePair<RemoteDataSource, CoinExchangeMarker>(
    remoteDataSource = remoteDataSource, localDataSource = localDataSource
) {
    fun exchangeCoins(op: Int, remark: String): Flowable<Either<ApiError, Any>> {
        // Work subscribes on the io scheduler and results are delivered on the ui scheduler, so
        // subscribers can update views directly.
        return remoteDataSource.coinExchange(
            op = op,
            remark = remark
        ).subscribeOn(
            RxSchedulers.io
        ).observeOn(
            RxSchedulers.ui
        )
    }
}
