/*
 * Maps a response that is already split into an Either. A Left's ApiError becomes a failure and a
 * Right's payload becomes a success, so the approve stream carries one result type.
 */
package com.symelia.video.agentcoin

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import io.reactivex.functions.Function

internal object CheckResultMapper : Function<Either<ApiError, Any>, LoadResult<Any>> {
    override fun apply(either: Either<ApiError, Any>): LoadResult<Any> {
        return when (either) {
            is Either.Left -> LoadResult.failure(either.a)
            is Either.Right -> LoadResult.success(either.b)
        }
    }
}
