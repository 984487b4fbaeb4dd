/*
 * Shows user search results in a list and keeps it in step with a search view model and a bus
 * event. search() asks the view model to search, and results come back as SearchViewState objects
 * that onNewState maps onto the StateView, the progress HUD and the adapter. UpdateUserSearchEvent
 * messages change the focus field of matching users in the view model's list, and then the list is
 * redrawn. Tapping a row opens that user's page, and tapping the follow button passes the row
 * position to toggleFollow. userAdapter stays null until initView runs, and every use goes through
 * ?., so any update that arrives earlier changes no rows.
 */
package com.symelia.video.ui.search.user

import app.core.RxSchedulers
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.fragment.TemplateLazyFragment
import com.blankj.rxbus.RxBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.github.nukc.stateview.StateView
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.error.ApiError
import com.symelia.video.event.UpdateUserSearchEvent
import com.symelia.video.model.resp.UserSearchInfo
import com.symelia.video.ui.mine.user.UserPageActivity
import com.symelia.video.ui.search.SearchViewModel
import com.symelia.video.ui.search.SearchViewState
import com.symelia.video.ui.search.searchFragmentModule
import com.uber.autodispose.autoDispose
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class SearchUserFragment : TemplateLazyFragment() {

    /**
     * Both are resolved lazily from the kodein container below the first time they are used.
     */
    private val mViewModel: SearchViewModel by instance()
    private val mLoadingView: KProgressHUD by instance()

    companion object Factory {
        fun create() = SearchUserFragment()
    }

    override fun getLayoutId() = R.layout.fragment_search_user

    /**
     * The container is lazy: it inherits every binding from parentKodein and adds the bindings of
     * searchFragmentModule on top.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(searchFragmentModule)
    }

    private var userAdapter: UserSearchAdapter? = null

    override fun initData() {
        super.initData()
        // Each state is rendered on the UI scheduler, and the subscription is disposed with
        // scopeProvider, so no state reaches the views after that scope ends.
        mViewModel.observeViewState()
                .observeOn(RxSchedulers.ui)
                .autoDispose(scopeProvider)
                .subscribe(::onNewState)



        // For an event with userId 42 and isFollow true, the user with id 42 gets focus set to the
        // current time and its button shows as following; with isFollow false, focus becomes null
        // and the button shows as unfollowed.
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<UpdateUserSearchEvent>() {
            override fun onEvent(event: UpdateUserSearchEvent?) {
                event?.let {
                    for (index in mViewModel.userList) {
                        if (it.userId == index.id) {
                            index.focus = if (it.isFollow) {
                                System.currentTimeMillis()
                            } else {
                                null
                            }
                            // The whole list is redrawn once for each match, and the loop does not
                            // stop at the first match, so every entry with a duplicate id is
                            // updated.
                            userAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        })

    }

    override fun initView() {
        super.initView()
        userAdapter = UserSearchAdapter().apply {}
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            adapter = userAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }.also {
            userAdapter?.addChildClickViewIds(R.id.mTvFollowState)
            userAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Ignore repeated taps within 500 ms
                    if (System.currentTimeMillis() - lastClickTime > 500) {
                        lastClickTime = System.currentTimeMillis()
                        // The user id is read from the adapter's own data, so it belongs to the
                        // row that was drawn at this position.
                        UserPageActivity.start(activity!!, (adapter.data[position] as UserSearchInfo).id)
                    }
                }
            })
            userAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    when (view.id) {
                        R.id.mTvFollowState -> {
                            // Only the adapter position is passed, so the view model's list must
                            // be in the same order as the adapter's.
                            mViewModel.toggleFollow(position)
                        }
                    }
                }

            })
        }


    }

    /**
     * This holds the time of the last accepted row tap in milliseconds; it starts at 0, so the
     * first tap always passes.
     */
    private var lastClickTime: Long = 0L

    /**
     * Results come back only through onNewState, not as a return value.
     */
    fun search(keyword: String?) {
        mViewModel.searchUsers(keyword)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each field of the state is handled on its own, so one state can show the HUD, an error and a
     * list together. Later StateView calls win: for example, a retry view is replaced by content
     * if userList is also non-empty.
     */
    private fun onNewState(state: SearchViewState) {
        if (state.isLoading)
            requireView().findViewById<StateView>(R.id.mStateView).showLoading()

        if (state.isProgress)
            mLoadingView.show()
        else
            mLoadingView.dismiss()
        state.throwable?.let {
            when (it) {
                is ApiError.ServerDown -> {
                    // A ServerDown error shows the empty view and a short tip built from the
                    // search_tips_empty_input string.
                    requireView().findViewById<StateView>(R.id.mStateView).showEmpty()
                    Toast.makeText(BaseApplication.getInstance(), resources.getString(R.string.search_tips_empty_input), Toast.LENGTH_SHORT).show()
                }
                is ApiError.CountError -> {
                    // The count value is used as an adapter position, and only that row is rebound
                    // from its current item; for example, a count of 3 redraws the fourth row.
                    userAdapter?.notifyItemChanged(it.count)
                }
                else -> {
                    // Any other error shows the retry view, and a toast appears only when the
                    // error has a message.
                    requireView().findViewById<StateView>(R.id.mStateView).showRetry()
                    it.localizedMessage?.let { message -> Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show() }
                }
            }
        }
        // A null userList leaves the list as it is. An empty list shows the empty view but leaves
        // the old adapter rows in place.
        state.userList?.let {
            if (it.isEmpty()) {
                requireView().findViewById<StateView>(R.id.mStateView).showEmpty()
            } else {
                requireView().findViewById<StateView>(R.id.mStateView).showContent()
                // toMutableList gives the adapter its own copy of the list, but the item objects
                // inside are still shared with the state's list.
                userAdapter?.setNewInstance(it.toMutableList())
            }
        }
    }
}
