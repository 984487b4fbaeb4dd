package com.symelia.video.viewmodel.chat

import c.a.a
import com.symelia.video.common.Result
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.AudioChannelBean
import com.symelia.video.model.bean.AudioChannelWrapper
import com.symelia.video.model.bean.AudioReceiver
import h.a.b0.f_2

/**
 * On c_2, pairs the returned AudioChannelBean with an AudioReceiver built from the constructor's
 * id; b_2 becomes a failure with the ApiError.
 */
class AudioReceiverMapper(private val id:Long) : f_2<a<ApiError, AudioChannelBean>, Result<AudioChannelWrapper>> {

    override fun apply(either: a<ApiError, AudioChannelBean>): Result<AudioChannelWrapper> {
        return when (either) {
            is a.c_2 -> {
                val audioChannelBean = either.a
                Result.success(
                    AudioChannelWrapper(
                        audioChannelBean,
                        AudioReceiver(id)
                    )
                )
            }
            is a.b_2 -> {
                Result.failure(either.a)
            }
        }
    }

}
