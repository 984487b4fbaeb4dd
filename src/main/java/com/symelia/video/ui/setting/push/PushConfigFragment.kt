/*
 * Shows four switches, one per push notification kind, and ties them to PushConfigViewModel in
 * both directions. State flows from the view model's stream into the switches' checked flags,
 * while each user toggle goes back through a view model setter that writes it into PushPrefs. The
 * view model comes from this fragment's own Kodein container, which must import
 * pushConfigKodeinModule for the binding to resolve. initData needs the view to exist, since every
 * switch is looked up through requireView.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.ui.setting.push

import app.core.RxSchedulers
import app.fragment.TemplateLazyFragment
import com.symelia.video.R
import com.symelia.video.widget.SwitchButton
import com.uber.autodispose.autoDisposable
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class PushConfigFragment : TemplateLazyFragment() {

    /**
     * Extending the parent keeps its bindings, such as PushPrefs, visible, and the imported module
     * adds the view model binding on top.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(pushConfigKodeinModule)
    }

    /**
     * Resolved by Kodein on first access, so it is only touched from initData onward.
     */
    private val mViewModel: PushConfigViewModel by instance()

    override fun getLayoutId(): Int = R.layout.fragment_push_config

    override fun initData() {
        super.initData()

        // The view model's subject replays its latest state on subscribe, so the switches start
        // from the stored prefs; autoDispose ends the subscription with scopeProvider.
        mViewModel.observeViewState()
                .observeOn(RxSchedulers.ui)
                .autoDisposable(scopeProvider)
                .subscribe(this::onNewState)

        // The listener hands the new checked value to the matching setter, which stores it
        // straight into the preferences.
        requireView().findViewById<SwitchButton>(R.id.mSbVoteVideo).setOnCheckedChangeListener { button, isChecked ->
            mViewModel.setVideoVoteEnabled(isChecked)
        }

        requireView().findViewById<SwitchButton>(R.id.mSbVoteComment).setOnCheckedChangeListener { button, isChecked ->
            mViewModel.setCommentVoteEnabled(isChecked)
        }

        requireView().findViewById<SwitchButton>(R.id.mSbCommentReply).setOnCheckedChangeListener { button, isChecked ->
            mViewModel.setCommentReplyEnabled(isChecked)
        }

        requireView().findViewById<SwitchButton>(R.id.mSbNewFollower).setOnCheckedChangeListener { button, isChecked ->
            mViewModel.setNewFollowerEnabled(isChecked)
        }
    }

    /**
     * Runs on the UI scheduler because of observeOn in initData, and sets each switch from its own
     * flag in the state.
     */
    private fun onNewState(state: PushConfigViewState) {
        val videoVoteBtn = requireView().findViewById<SwitchButton>(R.id.mSbVoteVideo)
        videoVoteBtn.isChecked = state.isVideoVoteEnable

        val commentVoteBtn = requireView().findViewById<SwitchButton>(R.id.mSbVoteComment)
        commentVoteBtn.isChecked = state.isCommentVoteEnable

        val commentReplyBtn = requireView().findViewById<SwitchButton>(R.id.mSbCommentReply)
        commentReplyBtn.isChecked = state.isCommentReplyEnable

        val newFollowerBtn = requireView().findViewById<SwitchButton>(R.id.mSbNewFollower)
        newFollowerBtn.isChecked = state.isNewFollowerEnable
    }

    companion object
}
