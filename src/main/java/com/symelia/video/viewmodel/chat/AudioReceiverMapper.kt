/*
 * Builds the result for RequestAudioChannelViewModel's channel lookup. That view model passes the
 * same id to the repository and to this mapper, so the AudioReceiver's id matches the channel that
 * was requested.
 */
package com.symelia.video.viewmodel.chat

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.AudioChannelBean
import com.symelia.video.model.bean.AudioChannelWrapper
import com.symelia.video.model.bean.AudioReceiver
import io.reactivex.functions.Function

/**
 * On Right, pairs the returned AudioChannelBean with an AudioReceiver built from the constructor's
 * id; Left becomes a failure with the ApiError.
 */
class AudioReceiverMapper(private val id:Long) : Function<Either<ApiError, AudioChannelBean>, LoadResult<AudioChannelWrapper>> {

    /**
     * No state except id is kept between calls. Each Right builds a new AudioChannelWrapper and
     * AudioReceiver, so every emission gets its own instances, while a Left only forwards the
     * ApiError.
     */
    override fun apply(either: Either<ApiError, AudioChannelBean>): LoadResult<AudioChannelWrapper> {
        return when (either) {
            is Either.Right -> {
                val audioChannelBean = either.b
                LoadResult.success(
                    AudioChannelWrapper(
                        audioChannelBean,
                        AudioReceiver(id)
                    )
                )
            }
            is Either.Left -> {
                LoadResult.failure(either.a)
            }
        }
    }

}
