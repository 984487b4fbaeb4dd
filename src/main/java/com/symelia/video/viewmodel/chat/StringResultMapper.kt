package com.symelia.video.viewmodel.chat

import c.a.a
import com.symelia.video.common.Result
import com.symelia.video.error.ApiError
import h.a.b0.f_2

/**
 * On c_2 the String value becomes the success; b_2 yields a failure with the ApiError.
 */
object StringResultMapper : f_2<a<ApiError, String>, Result<String>> {
    override fun apply(either: a<ApiError, String>): Result<String> {
        return when (either) {
            is a.c_2 -> Result.success(either.a)
            is a.b_2 -> Result.failure(either.a)
        }
    }
}
