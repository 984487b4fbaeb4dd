/*
 * Immutable screen state: a loading flag, the last error and the pending load event, all cleared
 * at first.
 */
package com.symelia.video.ui.record

data class RecordListViewState(val isLoading: Boolean, val throwable: Throwable?, val uiEvent: RecordLoadState?) {

    companion object {

        fun initial(): RecordListViewState =
            RecordListViewState(false, null, null)
    }
}
