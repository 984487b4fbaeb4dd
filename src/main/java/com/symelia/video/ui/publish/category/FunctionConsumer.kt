package com.symelia.video.ui.publish.category

import h.a.b0.e_2

internal class FunctionConsumer(private val function: (Any) -> Any?) : e_2<Any> {
    override fun accept(obj: Any) {
        // The function's return value is discarded; only its side effect matters here.
        function.invoke(obj)
    }
}
