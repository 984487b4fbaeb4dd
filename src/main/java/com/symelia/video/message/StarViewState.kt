/*
 * Immutable screen state with a loading flag, an optional error, and optional lists of stars,
 * comments and private messages.
 */
package com.symelia.video.message

import com.symelia.video.model.resp.MessageCommentInfo
import com.symelia.video.model.resp.MessagePrivacyInfo
import com.symelia.video.model.resp.StarInfo

data class StarViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val starList: List<StarInfo>?,
    val commentList: List<MessageCommentInfo>?,
    val privacyList: List<MessagePrivacyInfo>?
) {
    companion object {
        /**
         * All three lists start as null rather than empty, so readers must null-check them.
         */
        fun empty() = StarViewState(
            isLoading = false,
            throwable = null,
            starList = null,
            commentList = null,
            privacyList = null
        )
    }
}
