package com.symelia.video.ui.profile

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an Rx Consumer.
internal class LambdaConsumer<T>(private val function: (t: T) -> Unit) : Consumer<T> {
    /**
     * Exceptions thrown by the function reach the caller of accept unchanged.
     */
    override fun accept(t: T) {
        function(t)
    }
}
