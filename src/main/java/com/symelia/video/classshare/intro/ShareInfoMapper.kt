package com.symelia.video.classshare.intro

import arrow.core.Either
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.ClassShareInfoBean
import io.reactivex.functions.Function

/**
 * Maps the Right case to success and the Left case to failure, passing its value as the data or the
 * error.
 */
object ShareInfoMapper : Function<Either<ApiError, ClassShareInfoBean>, LoadResult<ClassShareInfoBean>> {
    override fun apply(either: Either<ApiError, ClassShareInfoBean>): LoadResult<ClassShareInfoBean> {
        return when (either) {
            is Either.Right -> LoadResult.success(either.b)
            is Either.Left -> LoadResult.failure(either.a)
        }
    }
}
