/*
 * Remote source that calls the user service and turns each response envelope into an Either. Code
 * 1 puts the payload on the right; any other code puts an ApiError.ErrorText with the response
 * message on the left. A non-1 code therefore becomes a value and does not end the stream.
 */
package com.symelia.video.agentcoin

import app.repository.RemoteDataSource as IRemoteDataSource
import arrow.core.Either
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.CoinSendRecordEntity
import io.reactivex.Flowable

class RemoteDataSource constructor(
    private val serviceManager: ServiceManager
) : IRemoteDataSource {

    /*
        code 为 1 表示请求成功，其余情况返回错误信息
     */
    fun checkCoin(
        ids: String
    ): Flowable<Either<ApiError, Any>> =
        serviceManager.userService.confirmUseScore(ids)
                .map<Either<ApiError, Any>> {
                    when (it.code) {
                        1 -> {
                            // A null payload is replaced with Unit, so the right side never holds
                            // null; for example, a code 1 response with no data emits Right(Unit).
                            Either.right(it.data ?: Unit)
                        }
                        else -> {
                            Either.left(ApiError.ErrorText(it.msg))
                        }
                    }
                }

    /**
     * coin_id may be null and is passed unchanged to getCoinSendLog.
     */
    fun getCoinSendRecords(
        page: Int,
        coin_id: Int?
    ): Flowable<Either<ApiError, List<CoinSendRecordEntity>>> =
        serviceManager.userService.getCoinSendLog(page, coin_id)
                .map<Either<ApiError, List<CoinSendRecordEntity>>> {
                    when (it.code) {
                        1 -> {
                            // Unlike checkCoin, this passes the data through with no null
                            // fallback.
                            Either.right(it.data)
                        }
                        else -> {
                            Either.left(ApiError.ErrorText(it.msg))
                        }
                    }
                }
}
