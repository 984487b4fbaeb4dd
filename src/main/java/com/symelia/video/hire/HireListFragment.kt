/*
 * Shows a pull-to-refresh list of agent hire items and opens a detail screen when one is tapped.
 * Its Kodein container extends the parent's and adds hireListModule, which supplies the view model
 * and a progress HUD. initData subscribes to the view model's state stream on the UI scheduler and
 * wires the RecyclerView, the refresh layout and item clicks. initListener starts the first load.
 * Each state is routed through onNewState, which switches between the loading, error and empty
 * placeholders or hands a loaded list to the adapter.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.hire

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.RxSchedulers
import app.fragment.TemplateLazyFragment
import app.rx.throttledClicks
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.R
import com.symelia.video.model.bean.AgentHireItem
import com.symelia.video.ui.common.CustomActivity
import com.uber.autodispose.autoDisposable
import kotlinx.android.synthetic.main.fragment_hire_list.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * AgentHire: 代理招聘信息列表
 */
class HireListFragment : TemplateLazyFragment() {
    
    override fun getLayoutId(): Int = R.layout.fragment_hire_list

    /**
     * Kodein.lazy builds the container on first access, so the parent binding is only read when
     * mViewModel or mLoadingView is first resolved.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(hireListModule)
    }
    private val mViewModel by instance<HireListViewModel>()
    private val mLoadingView by instance<KProgressHUD>()
    
    /**
     * Lazy, so the RecyclerView and every later state update share the same adapter instance.
     */
    private val adapter by lazy { HireListAdapter() }

    companion object {
        fun newInstance(): HireListFragment {
            return HireListFragment()
        }
    }
    
    override fun initView() {
        super.initView()

        // titleBar pads mTitleView so it sits below the status bar, and keyboardEnable lets the
        // layout adjust when the soft keyboard opens.
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.keyboardEnable(true)
            .titleBar(R.id.mTitleView)
        mImmersionBar.init()

        // Throttled so rapid taps don't call finish repeatedly. autoDispose ends the
        // subscription with scopeProvider.
        val clicks = mIvBack.throttledClicks()
        clicks.autoDisposable(scopeProvider)
            .subscribe {
                activity?.finish()
            }
    }
    
    override fun initData() {
        super.initData()
        
        // Switching to the UI scheduler is needed because onNewState changes views; the
        // subscription is disposed with scopeProvider.
        mViewModel.viewStates()
            .observeOn(RxSchedulers.ui)
            .autoDisposable(scopeProvider)
            .subscribe(::onNewState)
        
        // Setup RecyclerView
        mRecyclerView.also { rv ->
            rv.adapter = adapter
            rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.VERTICAL, false)
            // The custom divider drawable is applied only if the resource resolves; if getDrawable
            // returns null, the decoration keeps its default divider.
            rv.addItemDecoration(DividerItemDecoration(rv.context, DividerItemDecoration.VERTICAL).apply {
                ContextCompat.getDrawable(rv.context, R.drawable.item_divider)?.let { setDrawable(it) }
            })
        }
        
        // Setup SwipeRefresh
        mRefreshLayout.apply {
            setColorSchemeColors(resources.getColor(R.color.colorAccent))
            // Pull-to-refresh passes false, while the error view's retry passes true, so the two
            // entry points call loadHireList differently.
            setOnRefreshListener {
                mViewModel.loadHireList(false)
            }
        }
        
        // Setup item click
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position]
            item?.let {
                if (item is AgentHireItem) {
                    // activity!! throws if the fragment is no longer attached when the click
                    // arrives.
                    CustomActivity.launch(activity!!, "HireDetailFragment", bundle = Bundle().apply {
                        putParcelable("hire_item_data", item)
                    })
                }
            }
        }
    }
    
    override fun initListener() {
        super.initListener()
        mViewModel.loadHireList()
    }
    
    /**
     * The checks are independent, not else-if, so one state can trigger several of them in order.
     * For example, a state that is both loading and has an error ends with the error view, because
     * it is set last.
     */
    private fun onNewState(state: HireListViewState) {
        if (state.isLoading) {
            adapter.setEmptyView(createLoadingView())
        }
        
        if (state.throwable != null) {
            // Stop refreshing
            mRefreshLayout.isRefreshing = false
            adapter.setEmptyView(createErrorView())
        }
        
        // Any UI event ends the refresh spinner, so both the empty result and a successful load
        // stop it.
        state.uiEvent?.let { event ->
            mRefreshLayout.isRefreshing = false
            
            when (event) {
                is HireListUiEvent.NoHires -> {
                    adapter.setEmptyView(createEmptyView())
                }
                is HireListUiEvent.DataLoadSuccess -> {
                    // A mutable copy is passed because setNewData takes a MutableList, and the
                    // view model's list may not be one.
                    adapter.setNewData(event.list.toMutableList())
                }
            }
        }
    }
    
    private fun createEmptyView(): View {
        // The view is inflated with mRecyclerView as its parent for layout params but is not
        // attached, leaving the adapter to place it as the empty view.
        return layoutInflater.inflate(
            R.layout.empty_record_view,
            mRecyclerView,
            false
        )
    }
    
    private fun createErrorView(): View {
        return layoutInflater.inflate(
            R.layout.error_view,
            mRecyclerView,
            false
        ).apply {
            // Tapping the error placeholder retries the load with true.
            setOnClickListener {
                mViewModel.loadHireList(true)
            }
        }
    }
    
    private fun createLoadingView(): View {
        return layoutInflater.inflate(
            R.layout.loading_view,
            mRecyclerView,
            false
        )
    }
}
