package com.symelia.video.agentcoin2

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.AgentCoinInfoBean
import com.symelia.video.model.resp.BaseResp
import h.a.f_2

class AgentCoinRemoteDataSource(private val serviceManager: ServiceManager) : f.b.a.c.a.d_2 {

    /**
     * Server rejections come back inside the result as ApiError.ErrorText, not as a stream error;
     * only response code 1 carries the payload.
     */
    fun agentSendCoin(targetUser: String, value: Int): f_2<c.a.a<ApiError, Any>> {
        return serviceManager.userService.agentSendCoin(targetUser, value)
            .v(SendCoinResultMapper)
    }

    fun getAgentInfo(): f_2<c.a.a<ApiError, AgentCoinInfoBean>> {
        return serviceManager.userService.getAgentCoinInfo()
            .v(AgentInfoResultMapper)
    }

    // A response code other than 1 is reported as an error carrying the server message.
    private object SendCoinResultMapper : h.a.b0.f_2<BaseResp<Any>, c.a.a<ApiError, Any>> {
        override fun apply(value: BaseResp<Any>): c.a.a<ApiError, Any> {
            return if (value.code != 1)
                c.a.a.a.a(ApiError.ErrorText(value.msg))
            else
                c.a.a.a.b(value.data)
        }
    }

    /**
     * Same code-1 rule as SendCoinResultMapper, kept as a second object because the payload type
     * differs.
     */
    private object AgentInfoResultMapper : h.a.b0.f_2<BaseResp<AgentCoinInfoBean>, c.a.a<ApiError, AgentCoinInfoBean>> {
        override fun apply(value: BaseResp<AgentCoinInfoBean>): c.a.a<ApiError, AgentCoinInfoBean> {
            return if (value.code != 1)
                c.a.a.a.a(ApiError.ErrorText(value.msg))
            else
                c.a.a.a.b(value.data)
        }
    }
}
