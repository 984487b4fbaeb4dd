/*
 * Sealed base for one-off screen events carried by the view state; no subclasses are declared
 * here.
 */
package com.symelia.video.credit.rules

sealed class UiEvent {

}
