package com.symelia.video.agentcoin

import c.a.a
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.CoinSendRecordEntity
import io.reactivex.functions.Function

/**
 * The when has no else, so a has only these two branches. b_2 becomes failure and c_2 becomes
 * success, each carrying a(). The list widens to List<Any>.
 */
internal object ListResultMapper : Function<a<ApiError, List<CoinSendRecordEntity>>, LoadResult<List<Any>>> {
    override fun apply(either: a<ApiError, List<CoinSendRecordEntity>>): LoadResult<List<Any>> {
        return when (either) {
            is a.b_2 -> LoadResult.factory.failure(either.a())
            is a.c_2 -> LoadResult.factory.success(either.a())
        }

    }
}
