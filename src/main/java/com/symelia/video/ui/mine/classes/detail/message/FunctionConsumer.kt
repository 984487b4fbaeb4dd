/*
 * Adapts a Kotlin function to an RxJava Consumer, discarding whatever the function returns.
 */
package com.symelia.video.ui.mine.classes.detail.message

import io.reactivex.functions.Consumer


class FunctionConsumer<T>(private val function: (T) -> Any) : Consumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }
}
