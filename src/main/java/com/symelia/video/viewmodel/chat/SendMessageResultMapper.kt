package com.symelia.video.viewmodel.chat

import c.a.a
import com.symelia.video.common.Result
import com.symelia.video.error.ApiError
import h.a.b0.f_2

/**
 * c_2 yields a success with its untyped value; b_2 a failure carrying the ApiError.
 */
object SendMessageResultMapper : f_2<a<ApiError, *>, Result<*>> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(either: a<ApiError, *>): Result<*> {
        return when (either) {
            is a.c_2 -> Result.success(either.a)
            is a.b_2 -> Result.failure(either.a)
        }
    }
}
