package com.symelia.video.classshare.intro

import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.model.bean.ClassShareInfoBean
import io.reactivex.functions.Function

/**
 * Maps the c_2 case to success and the b_2 case to failure, passing either.a() as the data or the
 * error.
 */
object ShareInfoMapper : Function<c.a.a<ApiError, ClassShareInfoBean>, LoadResult<ClassShareInfoBean>> {
    override fun apply(either: c.a.a<ApiError, ClassShareInfoBean>): LoadResult<ClassShareInfoBean> {
        return when (either) {
            is c.a.a.c_2 -> LoadResult.factory.success(either.a())
            is c.a.a.b_2 -> LoadResult.factory.failure(either.a())
        }
    }
}
