package com.symelia.video.classshare.intro

import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import io.reactivex.functions.Function

/**
 * Same split as ShareInfoMapper; the success string is appended to images.
 */
object StringResultMapper : Function<c.a.a<ApiError, String>, LoadResult<String>> {
    override fun apply(either: c.a.a<ApiError, String>): LoadResult<String> {
        return when (either) {
            is c.a.a.c_2 -> LoadResult.factory.success(either.a())
            is c.a.a.b_2 -> LoadResult.factory.failure(either.a())
        }
    }
}
