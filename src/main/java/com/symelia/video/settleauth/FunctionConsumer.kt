package com.symelia.video.settleauth

import io.reactivex.functions.Consumer

/**
 * Lets a plain lambda stand in wherever a Consumer is expected; every value, null included, is passed
 * straight through.
 */
internal class FunctionConsumer(private val function: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}
