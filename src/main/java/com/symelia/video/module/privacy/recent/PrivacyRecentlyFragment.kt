/*
 * Builds the messages tab: three fixed header rows, then the recent chat list fed by the
 * AgreementViewModel's pageController. initView sets up the RecyclerView, headers, empty view,
 * click routing and notification tip. initData observes load results, initListener asks for the
 * first load, and onResume asks again later. The view model comes from privacyRecentlyModule
 * layered over the parent Kodein, so it is scoped to this fragment. Opened chat items are changed
 * in place and refreshed at their adapter position.
 */
package com.symelia.video.module.privacy.recent

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.TemplateLazyFragment
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.agreement.AgreementViewModel
import com.symelia.video.chat.adapter.RecentChatAdapter
import com.symelia.video.common.LoadResult
import com.symelia.video.databinding.ItemPrivacyRecentlyHeaderBinding
import com.symelia.video.databinding.ItemPrivacyRecentlyNoClassBinding
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.common.NoTitleActivity
import com.symelia.video.ui.message.chat.ChatActivity
import com.symelia.video.ui.mine.classes.detail.ClassDetailActivity
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

/**
 * Messages tab: entries for received likes, comments and private messages, then the recent chats
 * (school notice, class chats, 1:1 chats).
 */
class PrivacyRecentlyFragment : TemplateLazyFragment() {

    companion object {
        fun newInstance(): PrivacyRecentlyFragment = PrivacyRecentlyFragment()
    }

    /**
     * Kodein.lazy builds the graph on first lookup. extend takes over the parent bindings, and the
     * imported module adds AgreementViewModel for this fragment.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(privacyRecentlyModule)
    }

    /**
     * Resolved through this fragment's kodein on first access.
     */
    private val mViewModel: AgreementViewModel by instance()
    /**
     * Created on first use and kept for the fragment's life, so the headers and empty views set in
     * initView and initData all go to one adapter.
     */
    private val adapter by lazy { RecentChatAdapter() }

    override fun getLayoutId() = R.layout.fragment_privacy_recently

    override fun initView() {
        super.initView()
        val root = requireView()
        val recyclerView = root.findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        // The header rows open the like / comment / private message lists (StarMessageFragment types).
        addHeader(R.drawable.ic_message_star, R.string.tab_title_star, R.string.message_header_star_desc, "StarFragment")
        addHeader(R.drawable.ic_message_comment, R.string.tab_title_comment, R.string.message_header_comment_desc, "CommentFragment")
        addHeader(R.drawable.ic_message_privacy, R.string.tab_title_privacy, R.string.message_header_privacy_desc, "PrivacyFragment")

        // Inflated with the RecyclerView as parent for layout params but not attached. The adapter
        // shows it while there is no data.
        val empty = ItemPrivacyRecentlyNoClassBinding.inflate(layoutInflater, recyclerView, false)
        empty.emptyText.setText(R.string.message_recent_empty)
        adapter.setEmptyView(empty.root)
        // Keeps the header rows above the empty view instead of hiding them when the list is
        // empty.
        adapter.headerWithEmptyEnable = true

        // position is used as a data index, since the item is read from adapter.data directly. The
        // adapter row differs by the header rows, as the refresh below shows.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // A null peer_user_id falls to the last branch, where let skips it, so such an item
            // opens nothing.
            when (item.peer_user_id) {
                // school notice: the study notes list
                -2L -> NoTitleActivity.launch(requireActivity(), "HomeNotePublishFragment")
                // class group chat
                -1L -> item.circle_info?.let { ClassDetailActivity.start(requireActivity(), it.id, it.nickname) }
                else -> item.peer_user_id?.let { ChatActivity.start(requireActivity(), it, item.peer_nickname) }
            }
            // opened items count as read (status 0 = unread, as the adapter's red dot reads it)
            if (item.status == 0) {
                item.status = 1
                // The item object is changed in place. notifyItemChanged needs the adapter
                // position, which is the data index plus headerLayoutCount, the rows the adapter
                // puts before the data.
                adapter.notifyItemChanged(position + adapter.headerLayoutCount)
            }
        }

        // The notification tip stays hidden once closed.
        val tips = root.findViewById<View>(R.id.mLlTips)
        // Visibility is read from the view model each time the view is built. agree() records the
        // close there, so later views start hidden.
        tips.visibility = if (mViewModel.isAgreed) View.GONE else View.VISIBLE
        root.findViewById<ImageView>(R.id.mIvCloseTips).setOnClickListener {
            mViewModel.agree()
            tips.visibility = View.GONE
        }
    }

    /**
     * Builds one tappable header row from drawable and string resource ids. tag names the screen
     * CustomActivity opens, and the current user's id, or null without user info, goes with it.
     */
    private fun addHeader(icon: Int, title: Int, desc: Int, tag: String) {
        val header = ItemPrivacyRecentlyHeaderBinding.inflate(layoutInflater)
        header.avatarImage.setImageResource(icon)
        header.nickNameText.setText(title)
        header.descriptionText.setText(desc)
        header.root.setOnClickListener {
            // The user id is read at click time, not when the header is built, so a login after
            // initView is picked up.
            CustomActivity.launch(requireActivity(), tag, userId = UserSession.getUserInfo()?.id)
        }
        adapter.addHeaderView(header.root)
    }

    override fun initData() {
        super.initData()
        // Observed with viewLifecycleOwner, so a destroyed view stops receiving results and a
        // recreated view registers a fresh observer.
        mViewModel.pageController.liveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is LoadResult.Success -> {
                    adapter.setList(it.data)
                }
                is LoadResult.Failure -> {
                    // When items are already shown, a failure is only logged and the list stays.
                    // When nothing is shown, the empty view is swapped for a retry view.
                    if (adapter.data.isEmpty()) {
                        val error = layoutInflater.inflate(R.layout.state_view_chat_recent_error,
                            requireView().findViewById<RecyclerView>(R.id.mRecyclerView), false)
                        // A tap on the error view retries with true, the same argument as the
                        // first load in initListener.
                        error.setOnClickListener { mViewModel.pageController.loadRecentChats(true) }
                        adapter.setEmptyView(error)
                    }
                    Timber.e(it.error, "recent chats failed")
                }
                else -> {}
            }
        })
    }

    override fun initListener() {
        super.initListener()
        mViewModel.pageController.loadRecentChats(true)
    }

    override fun onResume() {
        super.onResume()
        // Coming back from a chat refreshes the list quietly; a failure keeps what is shown.
        if (isLoaded()) {
            mViewModel.pageController.loadRecentChats(false)
        }
    }
}
