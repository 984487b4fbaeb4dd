/*
 * Turns a stream error into a Failure result, so onErrorReturn in the update stream emits it.
 */
package com.symelia.video.classshare.intro

import com.symelia.video.common.LoadResult
import io.reactivex.functions.Function

object ObjectErrorMapper : Function<Throwable, LoadResult<Any?>> {
    override fun apply(throwable: Throwable): LoadResult<Any?> {
        return LoadResult.failure(throwable)
    }
}
