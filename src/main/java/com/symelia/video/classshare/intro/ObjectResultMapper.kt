/*
 * Converts an Either from the class-info update into a LoadResult: the Right value becomes Success
 * data, and the Left ApiError becomes the Failure error.
 */
package com.symelia.video.classshare.intro

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import io.reactivex.functions.Function

object ObjectResultMapper : Function<Either<ApiError, Any?>, LoadResult<Any?>> {
    override fun apply(either: Either<ApiError, Any?>): LoadResult<Any?> {
        return when (either) {
            is Either.Right -> LoadResult.success(either.b)
            is Either.Left -> LoadResult.failure(either.a)
        }
    }
}
