/*
 * Fetches the agent VIP status from the user service and turns each response envelope into an
 * Either. API-level failures therefore reach callers as values, while transport errors still
 * arrive as stream errors. No scheduler is applied here.
 */
package com.symelia.video.agent.func

import app.repository.RemoteDataSource
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.AgentVipStatusBean
import com.symelia.video.model.resp.BaseResp
import io.reactivex.Flowable
import io.reactivex.functions.Function

class AgentVipRemoteDataSource(private val serviceManager: ServiceManager)
    : RemoteDataSource {
    object AgentVipStatusMapper : Function<
            BaseResp<List<AgentVipStatusBean>>,
            Either<ApiError, List<AgentVipStatusBean>>> {
        override fun apply(t: BaseResp<List<AgentVipStatusBean>>): Either<ApiError, List<AgentVipStatusBean>> {
            // Only code 1 counts as success. Any other code, for example 0, becomes Left with the
            // server's msg text, and the response data is dropped.
            return if (t.code != 1)
                Either.left(ApiError.ErrorText(t.msg))
            else
                Either.right(t.data)
        }
    }

    fun fetchVipStatus(): Flowable<Either<ApiError, List<AgentVipStatusBean>>> {
        return serviceManager.userService.getAgentVipStatus()
                .map(AgentVipStatusMapper)
    }
}
