package com.symelia.video.ui.message.chat

import h.a.b0.e_2

// Adapts a Kotlin function to the Rx consumer interface.
internal class FunctionConsumer(private val function: (it: Any?) -> Unit) : e_2<Any?> {
    /**
     * Every item, null included, goes straight to the wrapped function.
     */
    override fun accept(t: Any?) {
        function(t)
    }
}
