/*
 * Immutable state for the user's video screen: loading and refresh flags, the last error, the
 * works, collection and course data, and a pending UI event. As a data class it can be changed
 * with copy.
 */
package com.symelia.video.collect.viewmodel

import com.symelia.video.model.resp.CollectInfo
import com.symelia.video.model.resp.CourseInfo
import com.symelia.video.model.resp.WorksDataResp

data class MineVideoViewState(
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val throwable: Throwable?,
    val worksData: WorksDataResp?,
    val collectList: List<CollectInfo>?,
    val courseList: List<CourseInfo>?,
    val uiEvent: ContentState?
){

    companion object {
        /**
         * Starting state: not loading or refreshing, no error, no data and no event yet.
         */
        fun initial() = MineVideoViewState(
            isLoading = false,
            isRefreshing = false,
            throwable = null,
            worksData = null,
            collectList = null,
            courseList = null,
            uiEvent = null
        )

    }
}
