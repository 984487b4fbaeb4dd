package com.symelia.video.viewmodel.chat

import com.symelia.video.common.LoadResult
import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to the Rx Consumer interface by forwarding each accept call.
 */
class SendMessageCallback(private val block: (LoadResult<*>) -> Unit) : Consumer<LoadResult<*>> {

    override fun accept(state: LoadResult<*>) {
        block(state)
    }
}
