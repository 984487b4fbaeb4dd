/*
 * Calls two userService endpoints on ServiceManager and turns each BaseResp into an Either of
 * ApiError or a value. Each Flowable passes through a stateless object mapper, where code 1 is
 * success and any other code is an ApiError.ErrorText. The mappers differ only in how they treat a
 * success response that has null data.
 */
package com.symelia.video.agentcoin2

import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.AgentCoinInfoBean
import com.symelia.video.model.resp.BaseResp
import app.repository.RemoteDataSource
import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function

class AgentCoinRemoteDataSource(private val serviceManager: ServiceManager) : RemoteDataSource {

    fun agentSendCoin(targetUser: String, value: Int): Flowable<Either<ApiError, Any>> {
        return serviceManager.userService.setAssignment(targetUser, value)
            .map(SendCoinResultMapper)
    }

    fun getAgentInfo(): Flowable<Either<ApiError, AgentCoinInfoBean>> {
        return serviceManager.userService.getAgentCoinInfo()
            .map(AgentInfoResultMapper)
    }

    // A response code other than 1 is reported as an error carrying the server message.
    private object SendCoinResultMapper : Function<BaseResp<Any?>, Either<ApiError, Any>> {
        /**
         * A success response with null data becomes Unit, because Either<ApiError, Any> cannot
         * hold null. For example, code 1 with data null gives Either.right(Unit).
         */
        override fun apply(value: BaseResp<Any?>): Either<ApiError, Any> {
            return if (value.code != 1)
                Either.left(ApiError.ErrorText(value.msg))
            else
                Either.right(value.data ?: Unit)
        }
    }

    private object AgentInfoResultMapper : Function<BaseResp<AgentCoinInfoBean?>, Either<ApiError, AgentCoinInfoBean>> {
        /**
         * Unlike the send mapper, a code-1 response with null data becomes ApiError.EmptyResult,
         * so a right value always holds a bean.
         */
        override fun apply(value: BaseResp<AgentCoinInfoBean?>): Either<ApiError, AgentCoinInfoBean> {
            return if (value.code != 1)
                Either.left(ApiError.ErrorText(value.msg))
            else
                value.data?.let { Either.right(it) } ?: Either.left(ApiError.EmptyResult)
        }
    }
}
