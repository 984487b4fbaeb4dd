package com.symelia.video.collect.viewmodel

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to Consumer. Whatever the lambda returns is discarded by accept.
 */
internal class FunctionConsumer(private val function: (Any?) -> Any) :
    Consumer<Any?> {

    override fun accept(o: Any?) {
        function.invoke(o)
    }

}
