/*
 * Immutable screen state: isLoading tracks list loads, isProgress tracks follow toggles, throwable
 * carries errors.
 */
package com.symelia.video.ui.mine.follow

import com.symelia.video.model.resp.FollowInfo

data class FollowViewState(
    val isLoading: Boolean,
    val isProgress: Boolean,
    val throwable: Throwable?,
    val followList: List<FollowInfo>?
) {
    companion object {
        /**
         * All flags off, no error, no list; the view model's subject starts from this.
         */
        fun initial() = FollowViewState(
            isLoading = false,
            isProgress = false,
            throwable = null,
            followList = null
        )
    }
}
