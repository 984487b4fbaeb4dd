/*
 * Rx consumer that logs the string form of each LoadResult at debug level and does nothing else.
 */
package com.symelia.video

import timber.log.Timber
import com.symelia.video.common.LoadResult
import io.reactivex.functions.Consumer

object ResultLogger : Consumer<LoadResult<Any>> {
    override fun accept(result: LoadResult<Any>) {
        Timber.d(result.toString())
    }
}
