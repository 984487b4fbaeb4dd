/*
 * Immutable screen snapshot; initial() is not loading, with no error and no event.
 */
package com.symelia.video.credit.rules

data class CreditRulesViewState(private val isLoading: Boolean, val throwable: Throwable?, val uiEvent: UiEvent?) {
    companion object {
        internal fun initial(): CreditRulesViewState = CreditRulesViewState(false, null, null)
    }
}
