package com.symelia.video.viewmodel.chat

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import io.reactivex.functions.Function

/**
 * On Right the String value becomes the success; Left yields a failure with the ApiError.
 */
object StringResultMapper : Function<Either<ApiError, String>, LoadResult<String>> {
    override fun apply(either: Either<ApiError, String>): LoadResult<String> {
        return when (either) {
            is Either.Right -> LoadResult.success(either.b)
            is Either.Left -> LoadResult.failure(either.a)
        }
    }
}
