/*
 * Sealed event type for the home screen, declaring one data-free object case.
 */
package com.symelia.video.home

sealed class HomeEvent {
    object HomeEventNone : HomeEvent()
}
