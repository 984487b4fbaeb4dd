/*
 * Immutable event holding one integer code, compared by value.
 */
package com.symelia.video.event

data class ShareRespEvent(val code: Int)
