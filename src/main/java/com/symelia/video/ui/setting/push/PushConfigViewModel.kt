/*
 * Holds the push notification settings for the settings screen. At construction it reads all four
 * flags from PushPrefs once and seeds a BehaviorSubject with them, so each new subscriber at once
 * receives that state. The setters write straight to the preferences and do not emit on the
 * subject.
 */
package com.symelia.video.ui.setting.push

import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.prefs.PushPrefs
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class PushConfigViewModel(private val repository: PushPrefs) : SimpleLifecycleViewModel() {

    /**
     * The default value is what observers receive first, so the switches start from the stored
     * preferences.
     */
    private val mViewStateSubject: BehaviorSubject<PushConfigViewState> = BehaviorSubject.createDefault(
            PushConfigViewState(
                    isVideoVoteEnable = repository.isVideoVoteMsgEnable,
                    isCommentVoteEnable = repository.isCommentVoteMsgEnable,
                    isCommentReplyEnable = repository.isCommentReplyMsgEnable,
                    isNewFollowerEnable = repository.isNewFollowerMsgEnable
            )
    )

    fun observeViewState(): Observable<PushConfigViewState> {
        // hide stops callers from casting back to the subject, and distinctUntilChanged uses the
        // data class equality to drop repeated equal states.
        return mViewStateSubject.hide().distinctUntilChanged()
    }

    fun setVideoVoteEnabled(isEnable: Boolean) {
        repository.isVideoVoteMsgEnable = isEnable
    }

    fun setCommentVoteEnabled(isEnable: Boolean) {
        repository.isCommentVoteMsgEnable = isEnable
    }

    fun setCommentReplyEnabled(isEnable: Boolean) {
        repository.isCommentReplyMsgEnable = isEnable
    }

    fun setNewFollowerEnabled(isEnable: Boolean) {
        repository.isNewFollowerMsgEnable = isEnable
    }
}
