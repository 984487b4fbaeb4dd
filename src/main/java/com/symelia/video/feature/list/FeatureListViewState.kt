/*
 * Immutable snapshot the list screen renders: a loading flag, the last error and one UI event.
 */
package com.symelia.video.feature.list

data class FeatureListViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val uiEvent: FeatureListState?
) {
    companion object {
        val initialState: FeatureListViewState
        get() = FeatureListViewState(false, null, null)
    }
}
