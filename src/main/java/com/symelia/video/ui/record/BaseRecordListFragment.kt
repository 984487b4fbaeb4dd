/*
 * Sets up a shared record-list screen: a subclass supplies the adapter, the record type and an
 * optional title and right-side action, and this class builds a refreshable vertical list around
 * them. The view model comes from a lazily built Kodein container that extends the parent
 * container and imports recordListModule. initData starts the first load, and pull-to-refresh and
 * the error view start later ones. onNewState turns each state into either the adapter's
 * placeholder view or its data list.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.ui.record

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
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
import kotlinx.android.synthetic.main.fragment_record_list.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

abstract class BaseRecordListFragment : TemplateLazyFragment() {


    companion object {
    }

    /**
     * Must return the same adapter instance on every call, because initView attaches the result to
     * the list and onNewState later pushes data and placeholder views into whatever this returns.
     */
    abstract fun getAdapter(): BaseQuickAdapter<*, BaseViewHolder>

    /**
     * The record type passed to [RecordListViewModel.loadRecords]: 1 coin send, 2 coin detail,
     * 3 coin exchange, 4 coin transfer, 5 leave, 6 school feedback.
     */
    abstract fun getSpanCount(): Int

    open fun getTitle(): String? = null

    open fun getRightActionListener(): View.OnClickListener? = null

    open fun getRightActionText(): String? = null

    override fun getLayoutId() = R.layout.fragment_record_list

    /**
     * Bindings imported from recordListModule are scoped to this fragment, while other
     * dependencies come from parentKodein.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(recordListModule)
    }

    private val mViewModel: RecordListViewModel by instance()
    private val mLoadingView: KProgressHUD by instance()


    override fun initView() {
        super.initView()
        // States are observed on the UI thread because onNewState changes views, and the
        // subscription is disposed through scopeProvider.
        mViewModel.viewState()
            .observeOn(RxSchedulers.ui)
            .autoDisposable(scopeProvider)
            .subscribe(::onNewState)

        val abstractHdDataView = mRecyclerView

        abstractHdDataView.adapter = getAdapter()
        abstractHdDataView.layoutManager =
            LinearLayoutManager(abstractHdDataView.context, LinearLayoutManager.VERTICAL, false)
        abstractHdDataView.addItemDecoration(
            DividerItemDecoration(abstractHdDataView.context, DividerItemDecoration.VERTICAL).apply {
                // If the drawable is missing, the decoration keeps its default divider.
                ContextCompat.getDrawable(abstractHdDataView.context, R.drawable.item_divider)?.let { setDrawable(it) }
            }
        )
        val refreshLayout = mRefreshLayout
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent))
        // Only pull-to-refresh passes false as the second argument. The spinner is stopped in
        // onNewState once an error or a uiEvent arrives.
        refreshLayout.setOnRefreshListener {
            mViewModel.loadRecords(getSpanCount(), false)
        }
    }

    override fun initListener() {
        super.initListener()
        ImmersionBar.with(this).keyboardEnable(true).titleBar(R.id.mTitleView).init()
        val mBackImg = mIvBack
        mBackImg.throttledClicks()
            .autoDisposable(scopeProvider)
            .subscribe {
                activity?.finish()
            }

        val mPageTitleView = mTvPageTitle
        // A null or empty title hides the title view instead of showing it blank.
        if (getTitle().isNullOrEmpty()) {
            mPageTitleView.visibility = View.GONE
        } else {
            mPageTitleView.visibility = View.VISIBLE
            mPageTitleView.setText(getTitle())
        }


        val rightAction = mTvRightAction
        // The listener is attached only when there is text to show. A null listener leaves the
        // visible action without a click handler.
        if (getRightActionText().isNullOrEmpty()) {
            rightAction.visibility = View.GONE
        } else {
            rightAction.visibility = View.VISIBLE
            rightAction.setText(getRightActionText())
            rightAction.setOnClickListener(getRightActionListener())
        }
    }


    override fun initData() {
        super.initData()
        mViewModel.loadRecords(getSpanCount())
    }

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
        // Tapping the error placeholder retries the same record type with the default second
        // argument.
        emptyView.setOnClickListener {
            mViewModel.loadRecords(getSpanCount())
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

    private fun onNewState(viewState: RecordListViewState) {
        // The checks are independent, so if a state has both isLoading and a throwable, the error
        // view is set last and wins.
        if (viewState.isLoading) {
            getAdapter().setEmptyView(createLoadingView())
        }

        if (viewState.throwable != null) {
            val refreshLayout = mRefreshLayout
            refreshLayout.isRefreshing = false
            getAdapter().setEmptyView(createErrorView())
        }

        // Any uiEvent also ends the refresh spinner. Empty swaps in the empty placeholder, and
        // DataLoadSuccess replaces the whole list with a mutable copy, cast to Any because only
        // the subclass knows the item type.
        viewState?.uiEvent?.let { it ->
            val refreshLayout = mRefreshLayout
            refreshLayout.isRefreshing = false
            when (it) {
                is RecordLoadState.Empty -> {
                    getAdapter().setEmptyView(createEmptyView())
                }
                is RecordLoadState.DataLoadSuccess -> {
                    @Suppress("UNCHECKED_CAST")
                    (getAdapter() as BaseQuickAdapter<Any, BaseViewHolder>).setNewData(it.list.toMutableList())
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
