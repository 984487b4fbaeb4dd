/*
 * Immutable screen state: whether a request is running, its error, and a pending UI event.
 */
package com.symelia.video.hire.detail

data class HireDetailViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: UiEvent?
) {

  companion object {
    fun initial(): HireDetailViewState {
      return HireDetailViewState(false, null, null)
    }
  }
}
