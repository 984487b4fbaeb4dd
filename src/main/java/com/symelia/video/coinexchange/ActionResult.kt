/*
 * Closed set of action outcomes: empty, tips error, plain error, or success carrying data.
 */
package com.symelia.video.coinexchange

sealed class ActionResult {
    object Empty : ActionResult()
    data class ActionTipsError(val msg: String) : ActionResult()
    data class ActionError(val msg: String) : ActionResult()
    data class ActionSuccess(val data: Any) : ActionResult()
}
