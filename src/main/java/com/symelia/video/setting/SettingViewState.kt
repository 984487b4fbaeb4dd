/*
 * Immutable snapshot of the settings screen: a loading flag, an error such as
 * SessionError.LoginRequired, and the latest one-off SettingUiEvent.
 */
package com.symelia.video.setting

data class SettingViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: SettingUiEvent?,
) {

    companion object {
        /**
         * Starting point: not loading, no error, no event.
         */
        fun initial(): SettingViewState {
            return SettingViewState(isLoading = false, throwable = null, uiEvent = null)
        }
    }

    override fun toString(): String {
        return "SettingViewState(isLoading=$isLoading, throwable=$throwable, uiEvent=$uiEvent)"
    }
}
