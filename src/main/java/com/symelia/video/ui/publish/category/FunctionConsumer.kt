/*
 * Adapts a plain Kotlin function to RxJava's Consumer and discards whatever the function returns.
 */
package com.symelia.video.ui.publish.category

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any) -> Any?) : Consumer<Any> {
    override fun accept(obj: Any) {
        function.invoke(obj)
    }
}
