/*
 * UI signals carried in ChannelViewState after loads or picker choices.
 */
package com.symelia.video.ui.channel

sealed class ChannelUiEvent {
    object NoEvent : ChannelUiEvent()
    data class UpdateGrade(val grade: Int?) : ChannelUiEvent()
    data class UpdateHardship(val hardship: Int) : ChannelUiEvent()
}
