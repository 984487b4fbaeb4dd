/*
 * Calls useScore with op and remark, mapping each response to an Either: right with the data, left
 * with an ApiError carrying the message.
 */
package com.symelia.video.coinexchange

import app.repository.RemoteDataSource as IRemoteDataSource
import arrow.core.Either
import io.reactivex.Flowable
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager

class RemoteDataSource(private val serviceManager: ServiceManager) : IRemoteDataSource {
    fun coinExchange(op: Int, remark: String): Flowable<Either<ApiError, Any>> {
        return serviceManager.userService.useScore(
            op,
            remark
        ).map {
            // Code 1 marks a successful response
            if (it.code == 1) Either.right(it.data ?: Unit) else Either.left(ApiError.ErrorText(it.msg))
        }
    }
}
