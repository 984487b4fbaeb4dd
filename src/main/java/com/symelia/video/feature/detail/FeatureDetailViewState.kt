/*
 * Immutable state of the publish screen: a loading flag, an optional error and an optional UI
 * event.
 */
package com.symelia.video.feature.detail

data class FeatureDetailViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: FeatureDetailState?
) {
  companion object {
    fun initial(): FeatureDetailViewState {
      return FeatureDetailViewState(false, null, null)
    }
  }
}
