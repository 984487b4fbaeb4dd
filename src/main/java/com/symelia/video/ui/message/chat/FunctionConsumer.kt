package com.symelia.video.ui.message.chat

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to the Rx consumer interface.
internal class FunctionConsumer(private val function: (it: Any?) -> Unit) : Consumer<Any?> {
    /**
     * Every item, null included, goes straight to the wrapped function.
     */
    override fun accept(t: Any?) {
        function(t)
    }
}
