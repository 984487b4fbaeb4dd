/*
 * Adapts a Kotlin function to an RxJava Consumer, ignoring whatever the function returns.
 */
package com.symelia.video.setting

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
