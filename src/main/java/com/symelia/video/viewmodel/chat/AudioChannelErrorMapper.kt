package com.symelia.video.viewmodel.chat

import com.symelia.video.common.Result
import com.symelia.video.model.bean.AudioChannelWrapper
import h.a.b0.f_2

/**
 * Any Throwable becomes a failure typed to AudioChannelWrapper, matching the success mapper.
 */
object AudioChannelErrorMapper : f_2<Throwable, Result<out AudioChannelWrapper>> {
    override fun apply(it: Throwable): Result<AudioChannelWrapper> {
        return Result.failure(it)
    }
}
