package com.symelia.video.settleauth

import h.a.b0.e_2

/**
 * Lets a plain lambda stand in wherever an e_2 is expected; every value, null included, is passed
 * straight through.
 */
internal class FunctionConsumer(private val function: (Any?) -> Unit) : e_2<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}
