/*
 * Defines the one-time UI events carried in the list view state; only NoneEvent exists.
 */
package com.symelia.video.playlist

sealed class ListEvent {
    /**
     * 没有事件
     */
    object NoneEvent : ListEvent()

}
