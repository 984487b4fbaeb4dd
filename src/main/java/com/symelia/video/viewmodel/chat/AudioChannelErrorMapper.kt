/*
 * Turns any Throwable into a failure result, so PushAudioChannelViewModel's stream ends with one
 * failure instead of an error.
 */
package com.symelia.video.viewmodel.chat

import com.symelia.video.common.LoadResult
import com.symelia.video.model.bean.AudioChannelWrapper
import io.reactivex.functions.Function

object AudioChannelErrorMapper : Function<Throwable, LoadResult<out AudioChannelWrapper>> {
    override fun apply(it: Throwable): LoadResult<AudioChannelWrapper> {
        return LoadResult.failure(it)
    }
}
