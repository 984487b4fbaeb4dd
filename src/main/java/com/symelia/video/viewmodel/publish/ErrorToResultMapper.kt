/*
 * Turns any Throwable into an untyped failure, so the publish stream emits a final result.
 */
package com.symelia.video.viewmodel.publish

import com.symelia.video.common.LoadResult
import io.reactivex.functions.Function

object ErrorToResultMapper : Function<Throwable, LoadResult<*>> {
    override fun apply(it: Throwable): LoadResult<*> {
        return LoadResult.failure<Any?>(it)
    }
}
