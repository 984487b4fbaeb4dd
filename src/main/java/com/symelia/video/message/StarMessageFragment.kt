/*
 * Shows one of three message lists (stars, comments or privacy messages) and picks which one from
 * a message type passed in the fragment arguments. newInstance stores the user id and type in the
 * arguments. initView copies them into the shared MessageViewModel, builds the matching adapter
 * over the view model's own list, and attaches it to the RecyclerView. initData subscribes to the
 * view model's state stream, and onNewState turns each StarViewState into StateView changes, error
 * toasts and adapter updates. initListener starts the first load, and the retry button reloads
 * through the same view model.
 */
package com.symelia.video.message

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppSchedulers
import app.fragment.TemplateLazyFragment
import app.rx.throttledClicks
import com.github.nukc.stateview.StateView
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.http.error.ListTypeNotFoundException
import com.symelia.video.http.error.ServerException
import com.symelia.video.http.error.UserIdNotFoundException
import com.symelia.video.message.adapter.MessageCommentAdapter
import com.symelia.video.message.adapter.MessagePrivacyAdapter
import com.symelia.video.message.adapter.StarAdapter
import com.symelia.video.ui.playlist.page.PlayListActivity
import com.symelia.video.ui.publish.category.VideoCategoryActivity
import com.uber.autodispose.AutoDispose.autoDisposable
import com.uber.autodispose.ObservableSubscribeProxy
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class StarMessageFragment : TemplateLazyFragment() {

    @LayoutRes
    override fun getLayoutId() = R.layout.fragment_star

    companion object {
        /**
         * A null argument is left out of the bundle entirely rather than stored, so its key is
         * simply absent.
         */
        fun newInstance(userId: Long?, messageType: Int?) : StarMessageFragment {
            val args = Bundle().apply {
                if (userId != null) {
                    putLong("key_user_id", userId)
                }
                if (messageType != null) {
                    putInt("key_message_type", messageType)
                }
            }

            return StarMessageFragment().apply {
                arguments = args
            }
        }
    }

    // Parent graph extended with this screen's bindings
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(starModule)
    }

    private val viewModel : MessageViewModel by instance()

    /**
     * Only the adapter matching the message type is created in initView; the other two stay null,
     * so their setList calls in onNewState do nothing.
     */
    private var starAdapter : StarAdapter? = null
    private var commentAdapter : MessageCommentAdapter? = null
    private var privacyAdapter : MessagePrivacyAdapter? = null

    override fun initData() {
        super.initData()

        // States are delivered on the main thread, and autoDisposable ends the subscription with
        // scopeProvider.
        viewModel.observeViewState().observeOn(AppSchedulers.mainScheduler)
            .`as`<ObservableSubscribeProxy<StarViewState>>(autoDisposable(scopeProvider))
            .subscribe(::onNewState)

        requireView().findViewById<StateView>(R.id.mStateView).setOnRetryClickListener {
            viewModel.loadData()
        }

        // Clicks are throttled before the category screen is opened with a null second argument.
        requireView().findViewById<TextView>(R.id.tv_publish).throttledClicks().`as`(autoDisposable(scopeProvider)).subscribe{
            VideoCategoryActivity.start(activity!!,null)
        }
    }

    /**
     * Each part of the state is applied independently and in order, so later steps override
     * earlier ones. For example, a state with isLoading true and a non-empty starList first shows
     * loading, then ends on showContent.
     */
    private fun onNewState(state: StarViewState) {
        if (state.isLoading) {
            requireView().findViewById<StateView>(R.id.mStateView).showLoading()
        }

        // An error switches to the retry view. User-id and list-type failures get fixed texts,
        // ServerException shows its errorMessage, and anything else shows localizedMessage; a null
        // message skips the toast.
        state.throwable?.let { t ->
            requireView().findViewById<StateView>(R.id.mStateView).showRetry()
            (if (t is UserIdNotFoundException) {
                "用户ID获取失败"
            } else if (t is ListTypeNotFoundException) {
                "列表类型获取失败"
            } else if (t is ServerException) {
                t.errorMessage
            } else {
                t.localizedMessage
            })?.let {
                // The application context is used, so the toast does not depend on this fragment's
                // context.
                Toast.makeText(BaseApplication.getInstance(), it, Toast.LENGTH_SHORT).show()
            }
        }

        val items = state.starList
        // A null list leaves the screen untouched; only a non-null list is treated as empty or
        // filled.
        items?.let {
            if (it.isEmpty()) {
                // On the user's own list, offer publishing instead of the empty view
                if (viewModel.userId == UserSession.getUserInfo()?.id) {
                    requireView().findViewById<ConstraintLayout>(R.id.mGoPublish).isVisible = true
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.mGoPublish).isGone = true
                    requireView().findViewById<StateView>(R.id.mStateView).showEmpty()
                }
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.mGoPublish).isGone = true
                requireView().findViewById<StateView>(R.id.mStateView).showContent()
                // toList hands the adapter a fresh copy of the state's list.
                starAdapter?.setList(it.toList())
            }
        }


        // Comment and privacy lists have no publish prompt, so an empty result goes straight to
        // the empty view.
        val comItems = state.commentList
        comItems?.let {
            if (it.isEmpty()) {
                requireView().findViewById<StateView>(R.id.mStateView).showEmpty()
            } else {
                requireView().findViewById<StateView>(R.id.mStateView).showContent()
                commentAdapter?.setList(it.toList())
            }
        }

        state.privacyList?.let {
            if (it.isEmpty()) {
                requireView().findViewById<StateView>(R.id.mStateView).showEmpty()
            } else {
                requireView().findViewById<StateView>(R.id.mStateView).showContent()
                privacyAdapter?.setList(it.toList())
            }
        }
    }

    override fun initView() {
        super.initView()

        // Bundle.getLong and getInt return 0 for a missing key, so these fields are null only when
        // the fragment has no arguments at all.
        viewModel.userId = arguments?.getLong("key_user_id")
        viewModel.type = arguments?.getInt("key_message_type")
        // Because of that, only a fragment with no arguments finishes the host activity here, and
        // it then sets up no adapter.
        if (viewModel.type == null) {
            activity!!.finish()
            return
        }

        // Type 1 selects stars and 2 selects comments. Any other value, including 0 from a missing
        // key, falls through to the privacy list.
        when(viewModel.type) {
            1 -> {
                val datas = viewModel.starList
                // The adapter is built over viewModel.starList, the same list the click handler
                // indexes, so the position maps to the clicked item.
                starAdapter = StarAdapter(R.layout.item_star_list, datas)
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = starAdapter

                // A tap opens the playlist screen for that item's video_id.
                starAdapter?.setOnItemClickListener { _, _, position ->
                        PlayListActivity.start(
                            activity!!, viewModel.starList[position].video_id)
                }
            }
            2 -> {
                val datas = viewModel.commentList
                commentAdapter = MessageCommentAdapter(R.layout.item_star_list, datas)
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = commentAdapter

                commentAdapter?.setOnItemClickListener { _, _, position ->
                        PlayListActivity.start(
                            activity!!,viewModel.commentList[position].video_id)
                }
            }
            else -> {
                // Privacy items get no click handler.
                val datas = viewModel.privacyList
                privacyAdapter = MessagePrivacyAdapter(R.layout.item_message_privacy, datas)
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = privacyAdapter
            }
        }

        // A vertical, non-reversed list, set for whichever adapter was chosen above.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
    }

    override fun initListener() {
        super.initListener()

        // The first data load is started here; later loads come from the retry button.
        viewModel.loadData()
    }
}
