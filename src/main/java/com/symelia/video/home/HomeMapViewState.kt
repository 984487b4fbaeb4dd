/*
 * Home map screen state: a loading flag, the last error and a pending UI event.
 */
package com.symelia.video.home

data class HomeMapViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: HomeEvent?
) {
    companion object {
        fun initial(): HomeMapViewState = HomeMapViewState(isLoading = false, throwable = null, uiEvent = null)
    }
}
