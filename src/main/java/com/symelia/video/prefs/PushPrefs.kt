/*
 * Exposes push-type toggles plus a tips flag and an agreement flag as properties, each backed by
 * its own SharedPreferences key. The four push types default to enabled, and the other two flags
 * default to false.
 */
package com.symelia.video.prefs

import android.content.SharedPreferences
import app.core.SingletonHolder
import app.prefs.booleanPref

class PushPrefs(prefs: SharedPreferences) {
    /**
     * 获取视频被推荐消息是否启用
     */
    var isVideoVoteMsgEnable: Boolean by prefs.booleanPref("push_type_vote_video", true)

    /**
     * 视频评论被推荐消息是否启用
     */
    var isCommentVoteMsgEnable: Boolean by prefs.booleanPref("push_type_vote_comment", true)

    /**
     * 获取视频评论被回复消息是否启用
     */
    var isCommentReplyMsgEnable: Boolean by prefs.booleanPref("push_type_comment_reply", true)

    /**
     * 获取新增关注消息是否启用
     */
    var isNewFollowerMsgEnable: Boolean by prefs.booleanPref("push_type_new_follower", true)

    /**
     * 是否已经关闭提醒
     */
    var isClosedTips: Boolean by prefs.booleanPref("has_closed_tips", false)

    var isUserAgreed: Boolean by prefs.booleanPref("user_agreed", false)

    companion object : SingletonHolder<PushPrefs, SharedPreferences>(::PushPrefs)
}
