/*
 * Maps an image upload's Either to a LoadResult: the Right string, which the view model appends to
 * images, becomes Success data, and the Left ApiError becomes Failure.
 */
package com.symelia.video.classshare.intro

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import io.reactivex.functions.Function

object StringResultMapper : Function<Either<ApiError, String>, LoadResult<String>> {
    override fun apply(either: Either<ApiError, String>): LoadResult<String> {
        return when (either) {
            is Either.Right -> LoadResult.success(either.b)
            is Either.Left -> LoadResult.failure(either.a)
        }
    }
}
