/*
 * Shows video search results in a three-column grid, driven by the state stream of a
 * SearchViewModel. initData subscribes to that stream on the UI scheduler, tied to the fragment's
 * scope. initView builds the adapter, grid and spacing decoration, and makes an item tap open the
 * playlist screen. searchKeyword passes a query to the view model, and each state it emits is
 * mapped by onNewState onto the StateView and the adapter's list.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.ui.search.video

import app.core.RxSchedulers
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.TemplateLazyFragment
import com.github.nukc.stateview.StateView
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.error.ApiError
import com.symelia.video.model.resp.VideoSearchInfo
import com.symelia.video.ui.playlist.page.PlayListActivity
import com.symelia.video.ui.search.SearchViewModel
import com.symelia.video.ui.search.SearchViewState
import com.symelia.video.ui.search.searchFragmentModule
import com.symelia.video.collect.viewmodel.GridItemDecoration
import com.uber.autodispose.autoDisposable
import net.lucode.hackware.magicindicator.buildins.UIUtil
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import java.net.UnknownHostException

/**
 * 搜索：视频结果页
 */
class SearchVideoFragment : TemplateLazyFragment() {
    private val layoutRes: Int = R.layout.fragment_search_video

    companion object {
        fun newInstance(): SearchVideoFragment {
            return SearchVideoFragment()
        }
    }

    override fun getLayoutId() = layoutRes

    /**
     * Built on first access, this container extends the parent bindings and adds
     * searchFragmentModule, which must bind the SearchViewModel that mViewModel resolves.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(searchFragmentModule)
    }

    private val mViewModel: SearchViewModel by instance()
    private var adapter: VideoSearchAdapter? = null

    override fun initData() {
        super.initData()
        // onNewState touches views, so states are observed on the UI scheduler, and autoDisposable
        // ends the subscription with scopeProvider's scope.
        mViewModel.observeViewState()
                .observeOn(RxSchedulers.ui)
                .autoDisposable(scopeProvider)
                .subscribe(::onNewState)
    }

    override fun initView() {
        super.initView()
        adapter = VideoSearchAdapter()
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
                .layoutManager = GridLayoutManager(context, 3)
        // 三列等分屏幕宽度减去两侧边距后的空间
        val space = (UIUtil.getScreenWidth(requireContext()) - UIUtil.dip2px(requireContext(), 42.0)) / 3
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
                .addItemDecoration(
                        GridItemDecoration(
                        context!!, space
                ))
        // The clicked row's item is cast to VideoSearchInfo and its video_id opens
        // PlayListActivity; activity!! throws if the fragment is detached.
        adapter?.setOnItemClickListener { adapter, _, position ->
            val video = (adapter.data[position] as VideoSearchInfo)
            PlayListActivity.start(activity!!, video.video_id)
        }
    }

    /**
     * Nothing is returned here; results come back through the state stream into onNewState.
     */
    fun searchKeyword(keyword: String) {
        mViewModel.searchVideos(keyword)
    }

    /**
     * The three checks are independent, so one state can hit several branches, and the last
     * StateView call wins (e.g. loading plus a list ends on content).
     */
    private fun onNewState(state: SearchViewState) {
        if (state.isLoading) {
            (requireView().findViewById<StateView>(R.id.mStateView)).showLoading()
        }
        state.throwable?.let {
            // ServerDown shows the empty view with the search_tips_empty_input toast, a failed
            // host lookup shows retry with a network toast, and any other error shows retry
            // silently.
            if (it is ApiError.ServerDown) {
                (requireView().findViewById<StateView>(R.id.mStateView)).showEmpty()
                Toast.makeText(BaseApplication.getInstance(),
                        resources.getString(R.string.search_tips_empty_input), Toast.LENGTH_SHORT).show()
            } else if (it is UnknownHostException) {
                (requireView().findViewById<StateView>(R.id.mStateView)).showRetry()
                Toast.makeText(BaseApplication.getInstance(),
                        "网络异常，请检查您的网络", Toast.LENGTH_SHORT).show()
            } else {
                (requireView().findViewById<StateView>(R.id.mStateView)).showRetry()
            }
        }
        // A null list changes nothing; an empty list shows the empty view but leaves the adapter
        // holding its previous items.
        state.videoList?.let {
            if (it.isEmpty()) {
                (requireView().findViewById<StateView>(R.id.mStateView)).showEmpty()
            } else {
                (requireView().findViewById<StateView>(R.id.mStateView)).showContent()
                // A new mutable copy of the list is handed to the adapter.
                adapter?.setList(it.toMutableList())
            }
        }
    }
}
