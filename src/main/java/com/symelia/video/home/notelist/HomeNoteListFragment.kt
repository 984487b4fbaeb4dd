/*
 * Shows a scrollable list of study notes from the note view model, with pull-to-refresh, a
 * thumb-up toggle on each note and avatar taps that open another user's page. The fragment builds
 * its own Kodein scope to get the view model and a progress HUD. In initData it subscribes to the
 * view model's state stream, and onNewState turns each state into refresh-layout, empty-view or
 * list-data changes. A thumb-up changes the shown note at once and then sends the new state to the
 * server through the view model.
 */
package com.symelia.video.home.notelist

import app.core.RxSchedulers
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.model.bean.StudyNoteBean
import com.symelia.video.notelist.NoteListState
import com.symelia.video.ui.mine.user.UserPageActivity
import app.fragment.TemplateLazyFragment
import com.uber.autodispose.AutoDispose
import kotlinx.android.synthetic.main.fragment_note_list_home.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

class HomeNoteListFragment : TemplateLazyFragment() {


    private val layoutRes: Int = R.layout.fragment_note_list_home

    /**
     * Built lazily, so parentKodein is only read when mViewModel or mLoadingView is first used;
     * noteListModule adds its bindings on top of the parent's.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(noteListModule)
    }

    private val mViewModel: NoteListViewModel by instance()

    private val mLoadingView: KProgressHUD by instance()

    private val adapter by lazy { StudyNoteAdapter() }

    override fun initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.mTitleView).init()
    }

    override fun initData() {
        super.initData()
        // AutoDispose ends the subscription with scopeProvider's lifecycle, and observeOn ui is
        // needed because onNewState touches views.
        mViewModel.observeViewState()
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(::onNewState)

        mRefreshLayout.setOnRefreshListener {
            // Only onNewState calls finishRefresh, so the spinner stops when the next error, Empty
            // or DataLoadSuccess state arrives.
            mViewModel.loadNotes(false)
        }

        adapter.listener = object : StudyNoteAdapter.OnThumbUpListener {
            override fun onThumbUpChanged(view: View, isChecked: Boolean, position: Int) {
                // position indexes mViewModel.notes directly, so that list must keep the same
                // order as the adapter's data.
                val itemBean = mViewModel.notes.get(position)
                // is_zan: 1 = praised, 2 = not praised
                if (isChecked) {
                    // The note is changed in place before any request is sent, so the count
                    // updates at once; for example, checking a note with zan_num 4 gives is_zan 1
                    // and zan_num 5.
                    itemBean.is_zan = 1
                    itemBean.zan_num++
                } else {
                    itemBean.is_zan = 2
                    itemBean.zan_num--
                }
                // Redraws only this row; change animations are turned off in initView, so the
                // rebind shows no cross-fade.
                adapter.notifyItemChanged(position)
                // The request carries the new is_zan value, so the server gets 1 when checked and
                // 2 when unchecked.
                mViewModel.praiseNote(itemBean.id, itemBean.is_zan)
            }
        }

        adapter.addChildClickViewIds(R.id.mIvUserAvatar)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val any = adapter.data.get(position)
            // Guards the smart cast; any row that is not a StudyNoteBean is ignored.
            if (any !is StudyNoteBean) {
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.mIvUserAvatar -> {
                    val userId = any.uid
                    val info = UserSession.getUserInfo()
                    // Opens the author's page unless the note belongs to the signed-in user; with
                    // nobody signed in, every avatar tap opens a page.
                    if (info == null || userId != info.id) {
                        UserPageActivity.start(activity!!, userId)
                    }
                }
            }
        }

    }

    override fun initView() {
        super.initView()
        // Reads the value that newInstance stored, which is -1 when no user id was given; a
        // fragment with no arguments leaves null here.
        mViewModel.selectedNoteId = this@HomeNoteListFragment.arguments?.getLong("key_user_id")
        mRecyclerView.run {
            adapter = this@HomeNoteListFragment.adapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            (this.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        mIvBack.setOnClickListener {
            requireActivity().finish()
        }
    }

    override fun initListener() {
        super.initListener()
        // Starts the first load; its result reaches the UI only through the subscription made in
        // initData.
        mViewModel.loadNotes()
    }

    override fun getLayoutId() = layoutRes

    private fun createEmptyView(): View =
        layoutInflater.inflate(R.layout.base_empty, mRecyclerView, false)

    private fun createLoadingView(): View =
        layoutInflater.inflate(R.layout.loading_view, mRecyclerView, false)

    private fun createNetworkErrorView(): View {
        return layoutInflater.inflate(
            R.layout.state_view_network_error,
            mRecyclerView,
            false
        ).also {
            // Tapping the error view retries the load.
            it.setOnClickListener {
                mViewModel.loadNotes()
            }
        }
    }

    /**
     * The three checks are independent, so one state can set the loading view, show an error and
     * deliver a UI event in the same pass; the last setEmptyView call wins.
     */
    private fun onNewState(state: NoteListViewState) {
        Timber.d("onNewState with state = [$state]")

        if (state.loading) {
            this@HomeNoteListFragment.adapter.setEmptyView(createLoadingView())
        }
        if (state.throwable != null) {
            mRefreshLayout.run {
                setEnableLoadMore(false)
                finishRefresh()
            }
            adapter.setEmptyView(createNetworkErrorView())
            // A toast appears only when the throwable has a localized message, and it is shown
            // with the application context.
            state.throwable.localizedMessage?.run {
                Toast.makeText(BaseApplication.getInstance(), this, Toast.LENGTH_SHORT).show()
            }
        }
        if (state.uiEvent != null) {
            val careNoteUiEvent = state.uiEvent
            when (careNoteUiEvent) {

                is NoteListState.Empty -> {
                    mRefreshLayout.run {
                        setEnableLoadMore(true)
                        finishRefresh()
                    }
                    adapter.setEmptyView(createEmptyView())
                }

                is NoteListState.DataLoadSuccess -> {
                    mRefreshLayout.run {
                        setEnableLoadMore(true)
                        finishRefresh()
                    }
                    // toMutableList hands the adapter a fresh mutable copy of the event's list.
                    adapter.setNewData(careNoteUiEvent.list.toMutableList())
                }
            }
        }
    }

    companion object {
        fun newInstance(userId: Long? = null) =
            HomeNoteListFragment().apply {
                val bundle = Bundle()
                // A missing user id is stored as -1, so every fragment made here carries the
                // argument.
                bundle.putLong("key_user_id", userId ?: -1)
                arguments = bundle
            }
    }


}
