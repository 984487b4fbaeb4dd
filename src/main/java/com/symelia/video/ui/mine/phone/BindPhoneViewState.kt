/*
 * Immutable phone-binding screen state, a loading flag plus an optional error, starting from
 * initial() with neither set.
 */
package com.symelia.video.ui.mine.phone

data class BindPhoneViewState(
    val isLoading: Boolean,
    val throwable: Throwable?) {

  companion object {
    fun initial(): BindPhoneViewState {
      return BindPhoneViewState(
          isLoading = false,
          throwable = null
      )
    }
  }

}
