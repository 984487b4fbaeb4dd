/*
 * Holds one immutable snapshot of the play-list screen's state, covering loading flags, errors,
 * the list and a one-off event.
 */
package com.symelia.video.playlist

import com.symelia.video.model.bean.StandardVideoBean

data class PlayListViewState(
    val isLoading: Boolean, // 是否正在加载数据
    val isRefreshing: Boolean, // 是否正在刷新数据
    val isProgress: Boolean,
    val throwable: Throwable?,
    val videoList: List<StandardVideoBean>?, //视频列表
    val actionException: Throwable?,
    val uiEvent: ListEvent?,
) {
    companion object {
        /**
         * Starting state with nothing loading, no list, and no errors or events.
         */
        fun empty() = PlayListViewState(
            isLoading = false, isRefreshing = false,isProgress = false,
            throwable = null,
            videoList = null, actionException = null,
            uiEvent = null
        )
    }
}
