/*
 * Snapshot of MineViewModel's screen state; initial() starts loading with no error and no event.
 */
package com.symelia.video.mine

data class MineViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: MineUiState?
) {
    companion object {
        fun initial(): MineViewState = MineViewState(
            isLoading = true,
            throwable = null,
            uiEvent = null
        )
    }
}
