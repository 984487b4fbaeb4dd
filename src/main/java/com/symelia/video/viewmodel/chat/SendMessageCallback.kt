package com.symelia.video.viewmodel.chat

import com.symelia.video.common.Result
import h.a.b0.e_2

/**
 * Adapts a Kotlin lambda to the e_2 interface by forwarding each accept call.
 */
class SendMessageCallback(private val block: (Result<*>) -> Unit) : e_2<Result<*>> {

    override fun accept(state: Result<*>) {
        block(state)
    }
}
