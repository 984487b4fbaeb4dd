/*
 * Shows a follower or following list for one user. It uses a FollowViewModel and a progress HUD
 * taken from a Kodein scope that extends the parent scope with the follow module. initView copies
 * the arguments into the view model and wires the list, and initListener starts the first load.
 * initData subscribes to view states on the main thread, and onNewState redraws the loader, error,
 * retry and list parts from each state. Tapping a row opens that user's page, and tapping its
 * follow area asks the view model to change the follow state.
 */
package com.symelia.video.ui.mine.follow

import com.uber.autodispose.autoDispose
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.TemplateLazyFragment
import app.core.AppSchedulers
import com.github.nukc.stateview.StateView
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.model.resp.FollowInfo
import com.symelia.video.error.ApiError.CountError
import com.symelia.video.error.ApiError.ErrorText
import com.symelia.video.ui.mine.follow.adapter.FollowListAdapter
import com.symelia.video.ui.mine.user.UserPageActivity
import com.uber.autodispose.autoDisposable
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class FollowFragment: TemplateLazyFragment() {
    private val layoutRes = R.layout.fragment_follow

    companion object {
        fun newInstance(userId: Long, followType: Int): FollowFragment {
            val bundle = Bundle()
            bundle.putLong("key_user_id", userId)
            bundle.putInt("key_follow_type", followType)
            val fragment = FollowFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The graph is built lazily, on the first use of an injected property.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(getFollowModule())
    }

    private val mViewModel: FollowViewModel by instance()
    private val mLoadingView: KProgressHUD by instance()

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun initView() {
        super.initView()
        // These are only filled while null, so values the view model already holds are not
        // overwritten by the arguments.
        if (mViewModel.targetUserId == null) {
            mViewModel.targetUserId = arguments?.getLong("key_user_id")
        }
        if (mViewModel.listType == null) {
            mViewModel.listType = arguments?.getInt("key_follow_type")
        }

        mLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // The adapter is given the view model's follows collection.
        adapter = FollowListAdapter(mViewModel.follows)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = this@FollowFragment.mLayoutManager
        }
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter

        //点击item跳转用户页
        adapter?.setOnItemClickListener { adapter, _, position ->
            // ignore clicks that follow the previous one within 500 ms
            if (System.currentTimeMillis() - lastClickTime > 500) {
                // lastClickTime starts at 0, so the first click always passes.
                lastClickTime = System.currentTimeMillis()
                // The row's data item is cast to FollowInfo, and its user_id picks the user page
                // to open.
                UserPageActivity.start(requireActivity(), (adapter.data[position] as FollowInfo).user_id)
            }
        }
        //关注用户
        adapter?.addChildClickViewIds(R.id.mFollowStateContainer)
        // Only the follow-state container is registered as a child click view, so the id check
        // routes just that tap, and the view model is given the row position.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.mFollowStateContainer) {
                mViewModel.changeFollowState(position)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // The list load starts here, and it runs again from the retry button set up in initData.
        mViewModel.loadList()
    }

    override fun initData() {
        super.initData()
        // States arrive on the main scheduler because onNewState touches views, and the
        // subscription is tied to the fragment's scope.
        mViewModel.viewStates.observeOn(AppSchedulers.mainScheduler).autoDispose(scopeProvider).subscribe(::onNewState)
        requireView().findViewById<StateView>(R.id.mStateView).setOnRetryClickListener (object:
            StateView.OnRetryClickListener {
            override fun onRetryClick() {
                mViewModel.loadList()
            }
        })
    }

    /**
     * Each state is applied in full. Progress toggles the HUD, and isLoading shows the state
     * view's loader. A null throwable or a null list leaves those parts untouched.
     */
    private fun onNewState(state: FollowViewState) {
        if (state.isProgress) {
            mLoadingView.show()
        } else {
            mLoadingView.dismiss()
        }
        if (state.isLoading) {
            requireView().findViewById<StateView>(R.id.mStateView).showLoading()
        }
        state.throwable?.let {
            // A CountError carries a row index, so only that row is redrawn instead of showing the
            // retry page; for example, count 3 refreshes the fourth item.
            if (it is CountError) {
                adapter?.notifyItemChanged(it.count)
            } else {
                // Any other error switches to the retry page, and only an ErrorText with text also
                // shows a short toast on the application context.
                requireView().findViewById<StateView>(R.id.mStateView).showRetry()
                (it as? ErrorText)?.text?.let { message ->
                    Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show()
                }
            }
        }
        state.followList?.let {
            // An empty list shows the empty page and leaves the adapter's old rows as they were.
            if (it.isEmpty()) {
                requireView().findViewById<StateView>(R.id.mStateView).showEmpty()
            } else {
                requireView().findViewById<StateView>(R.id.mStateView).showContent()
                // setList receives a fresh mutable copy of the list.
                adapter?.setList(it.toMutableList())
            }
        }
    }

    private lateinit var mLayoutManager: LinearLayoutManager
    private var adapter: FollowListAdapter? = null
    /**
     * This is the time of the last accepted row click in milliseconds, used by the 500 ms guard.
     */
    private var lastClickTime: Long = 0L
}
