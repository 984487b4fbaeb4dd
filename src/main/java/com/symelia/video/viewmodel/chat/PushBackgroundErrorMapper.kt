package com.symelia.video.viewmodel.chat

import com.symelia.video.common.Result
import h.a.b0.f_2

/**
 * Overrides with Result<String>, a subtype of the declared Result<out String>.
 */
object PushBackgroundErrorMapper : f_2<Throwable, Result<out String>> {
    override fun apply(it: Throwable): Result<String> {
        return Result.failure(it)
    }
}
