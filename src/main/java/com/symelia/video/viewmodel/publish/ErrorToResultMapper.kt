package com.symelia.video.viewmodel.publish

import com.symelia.video.common.Result
import h.a.b0.f_2

/**
 * Wraps any Throwable into Result.failure; it never rethrows or filters errors.
 */
object ErrorToResultMapper : f_2<Throwable, Result<*>> {
    override fun apply(it: Throwable): Result<*> {
        return Result.failure(it)
    }
}
