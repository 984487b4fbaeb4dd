/*
 * Screen state: loading flag, last error and last load event; initial() clears all three.
 */
package com.symelia.video.hire

/**
 * 招聘列表 ViewState .
 **/
data class HireListViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: HireListUiEvent?
) {
  companion object {
    fun initial(): HireListViewState =
        HireListViewState(isLoading = false, throwable = null, uiEvent = null)
  }
}
