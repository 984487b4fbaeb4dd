/*
 * Turns a stream error into a failed result, so the approve stream emits a value instead of an
 * error.
 */
package com.symelia.video.agentcoin

import com.symelia.video.common.LoadResult
import io.reactivex.functions.Function

internal object CheckErrorMapper : Function<Throwable, LoadResult<Any>> {
    override fun apply(error: Throwable): LoadResult<Any> {
        return LoadResult.failure(error)
    }

}
