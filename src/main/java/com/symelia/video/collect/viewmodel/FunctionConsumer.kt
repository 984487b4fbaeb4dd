package com.symelia.video.collect.viewmodel

import h.a.b0.e_2

/**
 * Adapts a Kotlin lambda to e_2. Whatever the lambda returns is discarded by accept.
 */
internal class FunctionConsumer(private val function: (Any?) -> Any) :
    e_2<Any?> {

    override fun accept(o: Any?) {
        function.invoke(o)
    }

}
