/*
 * An immutable screen state; initial() has no loading, error or event.
 */
package com.symelia.video.ui.splash

data class SplashViewState(val isLoading: Boolean, val throwable: Throwable?, val uiEvent: SplashUiEvent?) {
    companion object {
        fun initial(): SplashViewState = SplashViewState(false, null, null)
    }
}
