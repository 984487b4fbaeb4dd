/*
 * Wraps any error thrown while loading a class share into a Failure result, which onErrorReturn
 * then emits.
 */
package com.symelia.video.classshare.intro

import com.symelia.video.common.LoadResult
import com.symelia.video.model.bean.ClassShareInfoBean
import io.reactivex.functions.Function

object ShareInfoErrorMapper : Function<Throwable, LoadResult<ClassShareInfoBean>> {
    override fun apply(throwable: Throwable): LoadResult<ClassShareInfoBean> {
        return LoadResult.failure(throwable)
    }
}
