/*
 * Lists class-detail UI events; PublishSuccess carries an optional message.
 */
package com.symelia.video.ui.mine.classes.detail

sealed class ClassDetailUiEvent {
    data class PublishSuccess(val msg: String?) : ClassDetailUiEvent()
}
