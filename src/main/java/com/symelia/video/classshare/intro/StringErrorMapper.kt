/*
 * Wraps an error from an image upload into a Failure result for onErrorReturn to emit.
 */
package com.symelia.video.classshare.intro

import com.symelia.video.common.LoadResult
import io.reactivex.functions.Function

object StringErrorMapper : Function<Throwable, LoadResult<String>> {
    override fun apply(throwable: Throwable): LoadResult<String> {
        return LoadResult.failure(throwable)
    }
}
