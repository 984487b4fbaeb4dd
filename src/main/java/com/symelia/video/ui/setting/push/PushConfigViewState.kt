/*
 * Holds one on or off flag per push notification kind, with data class equality letting the stream
 * skip unchanged states.
 */
package com.symelia.video.ui.setting.push

data class PushConfigViewState(
        val isVideoVoteEnable: Boolean,
        val isCommentVoteEnable: Boolean,
        val isCommentReplyEnable: Boolean,
        val isNewFollowerEnable: Boolean) {

    companion object
}
