package com.symelia.video.viewmodel.chat

import com.symelia.video.common.Result
import h.a.b0.f_2

/**
 * Turns any Throwable into a failure, same as the publish error mapper.
 */
object SendMessageErrorMapper : f_2<Throwable, Result<*>> {
    override fun apply(it: Throwable): Result<*> {
        return Result.failure(it)
    }
}
