/*
 * Maps an Either from the API into a LoadResult: Right becomes success with its value, and Left
 * becomes failure carrying the ApiError.
 */
package com.symelia.video

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import io.reactivex.functions.Function

object ResultMapper : Function<Either<ApiError, Any>, LoadResult<Any>> {
    override fun apply(either: Either<ApiError, Any>) = when (either) {
        is Either.Right<Any> -> LoadResult.success(either.b)
        is Either.Left<ApiError> -> LoadResult.failure(either.a)
    }
}
