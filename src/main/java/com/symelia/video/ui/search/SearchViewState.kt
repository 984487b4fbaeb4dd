/*
 * Immutable snapshot of the search screen that SearchViewModel emits: three busy flags, the last
 * error, and the two result lists, where null means that emission carries no list.
 */
package com.symelia.video.ui.search

import com.symelia.video.model.resp.UserSearchInfo
import com.symelia.video.model.resp.VideoSearchInfo

data class SearchViewState(
    val isLoading: Boolean,
    val isProgress: Boolean,
    val isRefreshing: Boolean,
    val throwable: Throwable?,
    val userList: List<UserSearchInfo>?,
    val videoList: List<VideoSearchInfo>?
) {
    companion object {
        fun initial() = SearchViewState(
            isLoading = false,
            isProgress = false,
            isRefreshing = false,
            throwable = null,
            userList = null,
            videoList = null
        )
    }
}
