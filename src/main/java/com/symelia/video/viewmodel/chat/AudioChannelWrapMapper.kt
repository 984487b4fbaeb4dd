package com.symelia.video.viewmodel.chat

import c.a.a
import com.symelia.video.common.Result
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.AudioChannelWrapper
import h.a.b0.f_2

/**
 * Holds the caller's wrapper so a successful push can report it; the String value is ignored.
 */
class AudioChannelWrapMapper(private val wrapper: AudioChannelWrapper) :
    f_2<a<ApiError, String>, Result<AudioChannelWrapper>> {
    override fun apply(either: a<ApiError, String>): Result<AudioChannelWrapper> {
        return when (either) {
            is a.c_2 -> {
                Result.success(wrapper)
            }
            is a.b_2 -> {
                Result.failure(either.a)
            }
        }
    }
}
