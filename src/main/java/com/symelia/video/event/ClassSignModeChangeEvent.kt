/*
 * Immutable event holding a single boolean sign mode flag.
 */
package com.symelia.video.event

data class ClassSignModeChangeEvent(val signMode: Boolean)
