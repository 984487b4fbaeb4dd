package com.symelia.video.agent.vip

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.AgentVipStatusBean
import com.symelia.video.model.bean.VipApplyResult
import com.symelia.video.model.req.VipApplyReq
import com.symelia.video.model.resp.BaseResp

class AgentVipRepository(
    private val serviceManager: ServiceManager
) : f.b.a.c.a.d_2 {

    /**
     * Callers receive either an ApiError or the list, never the raw BaseResp.
     */
    fun listAgentVipStatus(): h.a.f_2<c.a.a<ApiError, List<AgentVipStatusBean>>> =
        serviceManager.userService.getAgentVipStatus()
            .v(VipStatusListMapper.instance)

    fun applyVip(
        request: VipApplyReq
    ): h.a.f_2<c.a.a<ApiError, VipApplyResult>> =
        serviceManager.userService.applyVip(request)
            .v(VipApplyMapper.instance)

    private class VipStatusListMapper :
            h.a.b0.f_2<BaseResp<List<AgentVipStatusBean>>, c.a.a<ApiError, List<AgentVipStatusBean>>> {
        companion object {
            /**
             * The mapper has no fields, so one shared instance serves every call.
             */
            val instance = VipStatusListMapper()
        }

        override fun apply(
            response: BaseResp<List<AgentVipStatusBean>>
        ): c.a.a<ApiError, List<AgentVipStatusBean>> {
            // Only code 1 counts as success. Any other code becomes ErrorText with the server
            // message, and data is never read.
            return if (response.code != 1)
                c.a.a.a.a(ApiError.ErrorText(response.msg))
            else c.a.a.a.b(response.data)
        }
    }

    private class VipApplyMapper : h.a.b0.f_2<BaseResp<VipApplyResult>, c.a.a<ApiError, VipApplyResult>> {
        companion object {
            val instance = VipApplyMapper()
        }

        override fun apply(
            response: BaseResp<VipApplyResult>
        ): c.a.a<ApiError, VipApplyResult> {
            // Applies the same rule as the status list: code 1 is the only success.
            return if (response.code != 1)
                c.a.a.a.a(ApiError.ErrorText(response.msg))
            else c.a.a.a.b(response.data)
        }
    }
}
