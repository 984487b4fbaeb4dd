/*
 * Closed set of one-off UI events; NoEvent marks a completed load.
 */
package com.symelia.video.classes

sealed class UiEvent {
    object NoEvent : UiEvent()
}
