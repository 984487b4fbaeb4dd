/*
 * Turns a stream error into a failed list result, so the record stream emits instead of erroring.
 */
package com.symelia.video.agentcoin

import com.symelia.video.common.LoadResult
import io.reactivex.functions.Function

internal object ListErrorMapper : Function<Throwable, LoadResult<List<Any>>> {
    override fun apply(error: Throwable): LoadResult<List<Any>> {
        return LoadResult.failure(error)
    }
}
