/*
 * Adapts a Kotlin function to an RxJava Consumer, forwarding each accepted value to it.
 */
package com.symelia.video.playlist

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val function: (T) -> Unit): Consumer<T> {
    override fun accept(it: T) {
        return function.invoke(it)
    }
}
