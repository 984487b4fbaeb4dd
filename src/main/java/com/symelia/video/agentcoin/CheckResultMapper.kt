package com.symelia.video.agentcoin

import c.a.a
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import io.reactivex.functions.Function

/**
 * Same branch mapping as ListResultMapper, for the approve call whose payload is Any.
 */
internal object CheckResultMapper : Function<a<ApiError, Any>, LoadResult<Any>> {
    override fun apply(either: a<ApiError, Any>): LoadResult<Any> {
        return when (either) {
            is a.b_2 -> LoadResult.factory.failure(either.a())
            is a.c_2 -> LoadResult.factory.success(either.a())
        }
    }
}
