package com.symelia.video.coinexchange

import app.repository.DataSourcePair
import app.arch.core.rx.RxSchedulers
import com.symelia.video.error.ApiError

class CoinExchangeRepository(
    remoteDataSource: RemoteDataSource, localDataSource: CoinExchangeMarker
) : DataSourcePair<RemoteDataSource, CoinExchangeMarker>(
    remoteDataSource = remoteDataSource, localDataSource = localDataSource
) {
    /**
     * op and remark reach the remote source unchanged; only the io and ui schedulers are added
     * here.
     */
    fun exchangeCoins(op: Int, remark: String): h.a.f_2<c.a.a<ApiError, Any>> {
        return remoteDataSource.coinExchange(
            op = op,
            remark = remark
        ).K(
            RxSchedulers.io
        ).w(
            RxSchedulers.ui
        )
    }
}
