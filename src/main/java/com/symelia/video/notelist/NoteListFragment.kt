/*
 * Shows a user's study notes in a pull-to-refresh list, driven by a view model resolved from the
 * fragment's own Kodein container. The fragment subscribes to the view model's state stream and
 * swaps the adapter's empty view between loading, error and empty layouts. It also hands loaded
 * lists to the adapter. initView stores the requested id in the view model and wires the
 * RecyclerView. initData subscribes to state, refresh, publish events and thumb-up toggles, and
 * initListener starts the first load. Thumb-up toggles change the bean in place for immediate
 * feedback, then notify the view model.
 */
package com.symelia.video.notelist

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.fragment.TemplateLazyFragment
import app.core.AppSchedulers
import com.blankj.rxbus.RxBus
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.event.StudyNotePublishEvent
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.uber.autodispose.autoDispose
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class NoteListFragment : TemplateLazyFragment() {

    private val layoutRes = R.layout.fragment_note_list

    companion object Factory {
        fun newInstance(userId: Long?): NoteListFragment {
            val bundle = Bundle()
            // A null id is stored as -1, so the argument is always a Long.
            bundle.putLong("key_user_id", userId ?: -1)
            val fragment = NoteListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The lazy child container extends the parent's bindings with noteListModule, which supplies
     * the view model and loading HUD.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(noteListModule)
    }

    private val viewModel: StudyNoteListViewModel by instance()

    private val loadingView: KProgressHUD by instance()

    /**
     * The RecyclerView is passed only so layout params resolve. attachToRoot is false because the
     * adapter attaches the view itself, and the parent is null if the fragment has no view yet.
     */
    private fun createEmptyView(): View {
        val parent: RecyclerView? = view?.findViewById(R.id.mRecyclerView)
        return layoutInflater.inflate(R.layout.base_empty, parent, false)
    }

    private fun createLoadingView(): View {
        val parent: RecyclerView? = view?.findViewById(R.id.mRecyclerView)
        return layoutInflater.inflate(R.layout.loading_view, parent, false)
    }

    private fun createErrorView(): View {
        val parent: RecyclerView? = view?.findViewById(R.id.mRecyclerView)
        val view = layoutInflater.inflate(R.layout.state_view_network_error, parent, false)
        // Tapping the error view retries with loadNotes' default argument.
        view.setOnClickListener {
            viewModel.loadNotes()
        }
        return view
    }

    /**
     * The checks are independent, not exclusive, so a state carrying both loading and an error
     * ends with the error view. Empty and data states stop the refresh spinner and re-enable
     * load-more.
     */
    private fun onNewState(state: NoteListViewState) {
        if (state.isLoading) {
            adapter.setEmptyView(createLoadingView())
        }
        // Finishing the refresh here keeps the pull-to-refresh spinner from staying up after a
        // failure.
        if (state.throwable != null) {
            view?.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)?.finishRefresh()
            adapter.setEmptyView(createErrorView())
        }
        val uiEvent = state.uiEvent
        if (uiEvent is NoteListState.Empty) {
            val mSmartRefreshLayout: SmartRefreshLayout? = view?.findViewById(R.id.mSmartRefreshLayout)
            mSmartRefreshLayout?.setEnableLoadMore(true)
            view?.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)?.finishRefresh()
            adapter.setEmptyView(createEmptyView())
        } else if (uiEvent is NoteListState.DataLoadSuccess) {
            val mSmartRefreshLayout: SmartRefreshLayout? = view?.findViewById(R.id.mSmartRefreshLayout)
            mSmartRefreshLayout?.setEnableLoadMore(true)
            view?.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)?.finishRefresh()
            // Copying gives the adapter its own mutable list instead of the state's list.
            adapter.setList(uiEvent.list.toMutableList())
        }
    }

    private val adapter: NoteListAdapter by lazy {
        return@lazy NoteListAdapter()
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        super.initData()
        // autoDispose ties the subscription to scopeProvider. Stream errors show a toast, with
        // empty text when the error has no message.
        viewModel.observeViewState().observeOn(AppSchedulers.mainScheduler).autoDispose(scopeProvider).subscribe(::onNewState, {
            Toast.makeText(BaseApplication.getInstance(), it.localizedMessage ?: "", Toast.LENGTH_SHORT).show()
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnRefreshListener {
            // Pull-to-refresh and publish events pass false, while the first load and the retry
            // use loadNotes' default.
            viewModel.loadNotes(false)
        }

        // The list is reloaded whenever a note publish event arrives on the bus.
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<StudyNotePublishEvent>() {
            override fun onEvent(event: StudyNotePublishEvent?) {
                event ?: return
                viewModel.loadNotes(false)
            }
        })

        adapter.thumbUpListener = object : NoteListAdapter.ThumbUpListener {
            override fun onThumbUpChanged(view: View, isChecked: Boolean, position: Int) {
                // The adapter position is used directly as an index into viewModel.notes.
                val item = viewModel.notes[position]
                // Liking sets is_zan to 1 and adds one, and unliking sets 2 and subtracts one, so
                // a count of 5 goes to 6 and back to 5.
                if (isChecked) {
                    item.is_zan = 1
                    item.zan_num += 1
                } else {
                    item.is_zan = 2
                    item.zan_num -= 1
                }
                // Re-binding the row refreshes the count text and button state before the view
                // model call.
                adapter.notifyItemChanged(position)
                viewModel.praiseNote(item.id, item.is_zan)
            }
        }
    }

    override fun initView() {
        super.initView()
        // The user id from the arguments is stored in noteId, and it is -1 when the fragment was
        // created with a null id.
        viewModel.noteId = arguments?.getLong("key_user_id")
        // Badges show only when the id matches the logged-in user, so -1 or no session hides them.
        adapter.showStatus = viewModel.noteId == UserSession.getUserInfo()?.id

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun initListener() {
        super.initListener()
        // This triggers the first load, which shows the loading view until a state arrives.
        viewModel.loadNotes()
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }
}
