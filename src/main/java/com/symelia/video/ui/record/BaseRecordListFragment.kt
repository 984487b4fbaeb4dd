package com.symelia.video.ui.record

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.RxSchedulers
import app.fragment.TemplateLazyFragment
import app.rx.throttledClicks
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.R
import com.uber.autodispose.autoDisposable
import f.s.a.a.b_2
import kotlinx.android.synthetic.main.fragment_record_list.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

abstract class BaseRecordListFragment : TemplateLazyFragment() {


    companion object {
    }

    abstract fun getAdapter(): BaseQuickAdapter<Any, BaseViewHolder>

    abstract fun getRecordType(): Int

    open fun getPageTitle(): String? = null

    open fun getRightActionListener(): View.OnClickListener? = null

    open fun getRightActionText(): String? = null

    override val layoutId = R.layout.fragment_record_list

    /**
     * Child container: it inherits the parent's bindings through di() and adds recordListModule;
     * nothing resolves until the first injected property is read.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(di())
        import(recordListModule)
    }

    private val mViewModel: RecordListViewModel by instance()
    private val mLoadingView: KProgressHUD by instance()


    override fun initViews() {
        super.initViews()
        // onNewState touches views, so states are delivered on the UI scheduler. The subscription
        // is disposed with scopeProvider so it does not outlive the fragment.
        mViewModel.observeViewState()
            .observeOn(RxSchedulers.ui)
            .autoDisposable(scopeProvider)
            .subscribe(::onNewState)

        val abstractHdDataView = mRecyclerView

        abstractHdDataView.adapter = getAdapter()
        abstractHdDataView.layoutManager =
            LinearLayoutManager(abstractHdDataView.context, LinearLayoutManager.VERTICAL, false)
        abstractHdDataView.addItemDecoration(
            b_2(1)
                .i(R.drawable.item_divider)
                .h(true)
                .g()
        )
        val refreshLayout = mRefreshLayout
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent))
        // Pull-to-refresh passes false as the second argument, while loadData and the error-view
        // retry use the default.
        refreshLayout.setOnRefreshListener {
            mViewModel.loadRecords(getRecordType(), false)
        }
    }

    override fun setupTitleBar() {
        super.setupTitleBar()
        ImmersionBar.with(this).keyboardEnable(true).titleBar(R.id.mTitleView).init()
        val mBackImg = mIvBack
        mBackImg.throttledClicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                // activity is null once the fragment is detached, so a late click does nothing.
                activity?.finish()
            }

        val mPageTitleView = mTvPageTitle
        // A null or empty title hides the view rather than showing blank text.
        if (getPageTitle().isNullOrEmpty()) {
            mPageTitleView.visibility = View.GONE
        } else {
            mPageTitleView.visibility = View.VISIBLE
            mPageTitleView.setText(getPageTitle())
        }


        val rightAction = mTvRightAction
        // The listener is attached only when there is text to show, and it may be null.
        if (getRightActionText().isNullOrEmpty()) {
            rightAction.visibility = View.GONE
        } else {
            rightAction.visibility = View.VISIBLE
            rightAction.setText(getRightActionText())
            rightAction.setOnClickListener(getRightActionListener())
        }
    }


    override fun loadData() {
        super.loadData()
        mViewModel.loadRecords(getRecordType())
    }

    /**
     * Inflated with mRecyclerView for layout params but not attached; the adapter places it.
     */
    private fun createEmptyView(): View {
        return layoutInflater.inflate(
            R.layout.empty_record_view,
            mRecyclerView,
            false
        )
    }

    private fun createErrorView(): View {
        val emptyView = layoutInflater.inflate(
            R.layout.error_view,
            mRecyclerView,
            false
        )
        // Tapping the error view reloads the same record type.
        emptyView.setOnClickListener {
            mViewModel.loadRecords(getRecordType())
        }
        return emptyView
    }

    private fun createLoadingView(): View {
        return layoutInflater.inflate(
            R.layout.loading_view,
            mRecyclerView,
            false
        )
    }

    /**
     * The checks run in order, so within one state an error view replaces the loading view and a
     * uiEvent overrides both. A loading-only state leaves the refresh spinner running.
     */
    private fun onNewState(viewState: RecordListViewState) {
        if (viewState.loading) {
            getAdapter().setEmptyView(createLoadingView())
        }

        if (viewState.throwable != null) {
            val refreshLayout = mRefreshLayout
            refreshLayout.isRefreshing = false
            getAdapter().setEmptyView(createErrorView())
        }

        viewState?.uiEvent?.let { it ->
            val refreshLayout = mRefreshLayout
            refreshLayout.isRefreshing = false
            when (it) {
                is RecordLoadState.Empty -> {
                    getAdapter().setEmptyView(createEmptyView())
                }
                is RecordLoadState.Success -> {
                    // toMutableList always hands the adapter a new list.
                    getAdapter().setNewData(it.list.toMutableList())
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
