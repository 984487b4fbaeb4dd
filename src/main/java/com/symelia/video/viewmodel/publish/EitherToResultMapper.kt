package com.symelia.video.viewmodel.publish

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import io.reactivex.functions.Function

/**
 * Right becomes a success with its value; Left a failure carrying the ApiError.
 */
object EitherToResultMapper : Function<Either<ApiError, *>, LoadResult<*>> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(either: Either<ApiError, *>): LoadResult<*> {
        return when (either) {
            is Either.Right -> LoadResult.success<Any?>(either.b)
            is Either.Left -> LoadResult.failure<Any?>(either.a)
        }
    }
}
