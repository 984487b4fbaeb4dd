package com.symelia.video.agentcoin

import c.a.a
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.CoinSendRecordEntity
import app.core.b_2
import h.a.f_2

class AgentCoinRepository(remoteDataSource: RemoteDataSource, localDataSource: AgentCoinComponent) :
    f.b.a.c.a.a<RemoteDataSource, AgentCoinComponent>(remoteDataSource, localDataSource) {

    /**
     * ids is passed through unchanged; its format is left to the service.
     */
    fun checkCoin(ids: String): f_2<a<ApiError, Any>> {

        return b().checkCoin(ids)
                .K(b_2.d.a())
                .w(b_2.d.b())
    }

    /**
     * coin_id is non-null here, so these callers cannot request records without a coin id.
     */
    fun getCoinSendRecords(page: Int, coin_id: Int): f_2<a<ApiError, List<CoinSendRecordEntity>>> {

        return b().getCoinSendRecords(page, coin_id)
                .K(b_2.d.a())
                .w(b_2.d.b())
    }
}
