package com.symelia.video.agentcoin2

import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.AgentCoinInfoBean
import app.core.b_2
import h.a.f_2

class AgentCoinRepository(
    remoteDataSource: AgentCoinRemoteDataSource,
    localDataSource: AgentCoinSendRoute
) :
    f.b.a.c.a.a<AgentCoinRemoteDataSource, AgentCoinSendRoute>(remoteDataSource, localDataSource) {

    /**
     * The result keeps the code-1 rule of AgentCoinRemoteDataSource; only the b_2.d settings are
     * added here.
     */
    fun sendCoin(targetUser: String, value: Int): f_2<c.a.a<ApiError, Any>> {
        return b().agentSendCoin(targetUser, value)
            .K(b_2.d.a())
            .w(b_2.d.b())
    }

    fun getAgentInfo(): f_2<c.a.a<ApiError, AgentCoinInfoBean>> {
        return b().getAgentInfo()
            .K(b_2.d.a())
            .w(b_2.d.b())
    }
}
