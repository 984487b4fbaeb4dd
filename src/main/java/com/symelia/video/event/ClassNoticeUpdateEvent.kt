/*
 * Immutable event holding a new message string, compared by value.
 */
package com.symelia.video.event

data class ClassNoticeUpdateEvent(val newMessage: String)
