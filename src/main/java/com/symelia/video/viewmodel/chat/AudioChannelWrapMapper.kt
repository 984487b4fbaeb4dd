/*
 * Maps the outcome of a notification push to a LoadResult. On Right the returned String is dropped
 * and the success carries the wrapper passed to the constructor. On Left the ApiError becomes the
 * failure.
 */
package com.symelia.video.viewmodel.chat

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.AudioChannelWrapper
import io.reactivex.functions.Function

class AudioChannelWrapMapper(private val wrapper: AudioChannelWrapper) :
    Function<Either<ApiError, String>, LoadResult<AudioChannelWrapper>> {
    override fun apply(either: Either<ApiError, String>): LoadResult<AudioChannelWrapper> {
        return when (either) {
            is Either.Right -> {
                // The success value is always the constructor's wrapper, whatever String the Right
                // holds.
                LoadResult.success(wrapper)
            }
            is Either.Left -> {
                LoadResult.failure(either.a)
            }
        }
    }
}
