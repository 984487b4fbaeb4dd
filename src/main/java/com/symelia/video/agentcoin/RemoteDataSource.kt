package com.symelia.video.agentcoin

import c.a.a
import com.symelia.video.error.ApiError
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.CoinSendRecordEntity
import h.a.f_2

class RemoteDataSource constructor(
    private val serviceManager: ServiceManager
) : f.b.a.c.a.d_2 {

    /*
        code 为 1 表示请求成功，其余情况返回错误信息
     */
    fun checkCoin(
        ids: String
    ): f_2<a<ApiError, Any>> =
        serviceManager.userService.checkCoin(ids)
                .v {
                    // Only code 1 counts as success and its data passes through as is. Any other
                    // code carries the server's msg as ApiError.ErrorText.
                    when (it.code) {
                        1 -> {
                            a.b(it.data)
                        }
                        else -> {
                            a.a<ApiError, Any>(ApiError.ErrorText(it.msg))
                        }
                    }
                }

    /**
     * coin_id may be null here, although the repository always passes a non-null Int.
     */
    fun getCoinSendRecords(
        page: Int,
        coin_id: Int?
    ): f_2<a<ApiError, List<CoinSendRecordEntity>>> =
        serviceManager.userService.getCoinSendRecords(page, coin_id)
                .v {
                    when (it.code) {
                        1 -> {
                            a.b<ApiError, List<CoinSendRecordEntity>>(it.data)
                        }
                        else -> {
                            a.a<ApiError, List<CoinSendRecordEntity>>(ApiError.ErrorText(it.msg))
                        }
                    }
                }
}
