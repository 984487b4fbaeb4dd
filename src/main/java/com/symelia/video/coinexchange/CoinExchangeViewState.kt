/*
 * Immutable coin exchange screen state; initialState has no loading, no error and no event, and
 * later states are made with copy.
 */
package com.symelia.video.coinexchange

data class CoinExchangeViewState(val isLoading: Boolean,
                              val throwable: Throwable?,
                              val uiEvent: ActionResult?) {
    companion object {
        fun initialState(): CoinExchangeViewState = CoinExchangeViewState(
            isLoading = false,
            throwable = null,
            uiEvent = null
        )
    }
}
