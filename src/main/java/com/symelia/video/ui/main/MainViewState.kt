/*
 * Immutable snapshot of a loading flag, an optional error and an optional integer auth result.
 */
package com.symelia.video.ui.main

data class MainViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val authResult: Int?
) {
    companion object {
        /**
         * The starting state: not loading, with no error and no auth result.
         */
        fun getInitialState(): MainViewState =
            MainViewState(
                isLoading = false,
                throwable = null,
                authResult = null
            )
    }
}
