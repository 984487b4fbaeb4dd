/*
 * Immutable event holding one boolean publish flag, compared by value.
 */
package com.symelia.video.event

data class VideoGenerateEvent(
    val isPublish: Boolean
)
