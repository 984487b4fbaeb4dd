/*
 * Holds the loading flag and status value that ShareViewModel publishes; initial() clears both,
 * and copyWith ignores the receiver and builds only from its arguments.
 */
package com.symelia.video.feed.share

/**
 * 视频分享的状态
 */
data class ShareViewState(
    val isLoading: Boolean,
    val throwable: Throwable?
) {

    companion object ShareViewStateFactory {

        fun initial(): ShareViewState {
            return ShareViewState(
                isLoading = false,
                throwable = null
            )
        }

    }

    fun copyWith(
        isLoading: Boolean,
        throwable: Throwable?
    ): ShareViewState {
        return ShareViewState(isLoading, throwable)
    }

}
