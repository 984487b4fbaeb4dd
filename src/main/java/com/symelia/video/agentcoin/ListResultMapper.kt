package com.symelia.video.agentcoin

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.CoinSendRecordEntity
import io.reactivex.functions.Function

/**
 * The when has no else, so Either has only these two branches. Left becomes failure and Right
 * becomes success, each carrying its value. The list widens to List<Any>.
 */
internal object ListResultMapper : Function<Either<ApiError, List<CoinSendRecordEntity>>, LoadResult<List<Any>>> {
    override fun apply(either: Either<ApiError, List<CoinSendRecordEntity>>): LoadResult<List<Any>> {
        return when (either) {
            is Either.Left -> LoadResult.failure(either.a)
            is Either.Right -> LoadResult.success(either.b)
        }

    }
}
