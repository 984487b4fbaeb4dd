/*
 * Turns a Throwable into an untyped failure result for SendMessageViewModel's stream.
 */
package com.symelia.video.viewmodel.chat

import com.symelia.video.common.LoadResult
import io.reactivex.functions.Function

object SendMessageErrorMapper : Function<Throwable, LoadResult<*>> {
    override fun apply(it: Throwable): LoadResult<*> {
        return LoadResult.failure<Any?>(it)
    }
}
