/*
 * Immutable event holding one integer index, compared by value.
 */
package com.symelia.video.event

data class CircleMessageRefreshEvent(
    val index: Int,
)
