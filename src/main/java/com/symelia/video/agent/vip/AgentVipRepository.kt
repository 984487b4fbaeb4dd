/*
 * Exposes the user service's agent VIP status and apply calls as a remote data source, mapping
 * each BaseResp into an Either. Failures reported by the server become a Left ApiError.ErrorText
 * carrying the response message. Errors raised by the stream itself pass through the map
 * unchanged.
 */
package com.symelia.video.agent.vip

import app.repository.RemoteDataSource
import arrow.core.Either
import com.symelia.video.error.ApiError
import io.reactivex.Flowable
import io.reactivex.functions.Function
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.AgentVipStatusBean
import com.symelia.video.model.bean.VipApplyResult
import com.symelia.video.model.req.VipApplyReq
import com.symelia.video.model.resp.BaseResp

class AgentVipRepository(
    private val serviceManager: ServiceManager
) : RemoteDataSource {

    fun listAgentVipStatus(): Flowable<Either<ApiError, List<AgentVipStatusBean>>> =
        serviceManager.userService.getAgentVipStatus()
            .map(VipStatusListMapper.instance)

    fun applyVip(
        request: VipApplyReq
    ): Flowable<Either<ApiError, VipApplyResult>> =
        serviceManager.userService.applyVip(request)
            .map(VipApplyMapper.instance)

    private class VipStatusListMapper :
            Function<BaseResp<List<AgentVipStatusBean>>, Either<ApiError, List<AgentVipStatusBean>>> {
        // Stateless, so one shared instance serves every call.
        companion object {
            val instance = VipStatusListMapper()
        }

        override fun apply(
            response: BaseResp<List<AgentVipStatusBean>>
        ): Either<ApiError, List<AgentVipStatusBean>> {
            // Only code 1 is success and gives Right with data; any other code, such as 0, gives
            // Left with msg.
            return if (response.code != 1)
                Either.left(ApiError.ErrorText(response.msg))
            else Either.right(response.data)
        }
    }

    private class VipApplyMapper : Function<BaseResp<VipApplyResult>, Either<ApiError, VipApplyResult>> {
        companion object {
            val instance = VipApplyMapper()
        }

        override fun apply(
            response: BaseResp<VipApplyResult>
        ): Either<ApiError, VipApplyResult> {
            // Same rule as the status mapper: code 1 yields the apply result, and anything else
            // yields the message.
            return if (response.code != 1)
                Either.left(ApiError.ErrorText(response.msg))
            else Either.right(response.data)
        }
    }
}
