/*
 * A sealed state hierarchy whose only case, Idle, is a singleton object.
 */
package com.symelia.video.collect.viewmodel

sealed class ContentState {
    object Idle : ContentState()
}
