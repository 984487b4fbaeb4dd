package com.symelia.video.ui.mine.classes.detail.message

import h.a.b0.e_2

class FunctionConsumer<T>(private val function: (T) -> Any) : e_2<T> {
    override fun accept(t: T) {
        // The function's result is dropped, and anything it throws goes to whoever calls accept.
        function.invoke(t)
    }
}
