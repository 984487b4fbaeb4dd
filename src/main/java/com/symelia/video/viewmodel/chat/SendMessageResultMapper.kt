package com.symelia.video.viewmodel.chat

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import io.reactivex.functions.Function

/**
 * Right yields a success with its untyped value; Left a failure carrying the ApiError.
 */
object SendMessageResultMapper : Function<Either<ApiError, *>, LoadResult<*>> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(either: Either<ApiError, *>): LoadResult<*> {
        return when (either) {
            is Either.Right -> LoadResult.success<Any?>(either.b)
            is Either.Left -> LoadResult.failure<Any?>(either.a)
        }
    }
}
