/*
 * Turns any Rx error into a failed LoadResult, so the stream emits a result instead of terminating
 * with an error.
 */
package com.symelia.video

import com.symelia.video.common.LoadResult
import io.reactivex.functions.Function

object ErrorToResultMapper : Function<Throwable, LoadResult<Any>> {
    override fun apply(it: Throwable) = LoadResult.failure<Any>(it)
}
