package com.symelia.video.viewmodel.chat

import com.symelia.video.common.LoadResult
import io.reactivex.functions.Function

/**
 * Overrides with LoadResult<String>, a subtype of the declared LoadResult<out String>.
 */
object PushBackgroundErrorMapper : Function<Throwable, LoadResult<out String>> {
    override fun apply(it: Throwable): LoadResult<String> {
        return LoadResult.failure(it)
    }
}
