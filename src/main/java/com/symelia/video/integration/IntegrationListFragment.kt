/*
 * Shows a pull-to-refresh list of integration items driven by a view model's state stream.
 * initData subscribes to that stream on the UI scheduler, tied to the fragment's scope provider,
 * and then wires up the recycler view, the refresh gesture and item clicks. initListener starts
 * the first load. onNewState turns each emitted state into a loading, error or empty placeholder,
 * or into a new data list. A tapped item is passed as a parcelable under "item_data" to a detail
 * screen that is opened by name.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.integration

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.RxSchedulers
import app.fragment.TemplateLazyFragment
import app.rx.throttledClicks
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.R
import com.symelia.video.model.bean.IntegrationItem
import com.symelia.video.ui.common.CustomActivity
import com.uber.autodispose.autoDisposable
import kotlinx.android.synthetic.main.fragment_integration_list.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class IntegrationListFragment : TemplateLazyFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_integration_list

    /**
     * The container is built on first access. It inherits the parent bindings and adds
     * integrationModule, which must supply the instances injected below.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(integrationModule)
    }

    private val mViewModel: IntegrationViewModel by instance()
    private val mLoadingView: KProgressHUD by instance()
    private val adapter: IntegrationInfoAdapter by lazy { IntegrationInfoAdapter() }

    companion object {
        fun newInstance(): IntegrationListFragment {
            return IntegrationListFragment()
        }
    }

    override fun initData() {
        super.initData()

        mViewModel.observeViewState()
            .observeOn(RxSchedulers.ui)
            .autoDisposable(scopeProvider)
            .subscribe(::onNewState)

        with(mRecyclerView) {
            // set adapter
            adapter = this@IntegrationListFragment.adapter
            // set layout manager
            layoutManager = LinearLayoutManager(mRecyclerView.context, RecyclerView.VERTICAL, false)
            // add divider
            mRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                ContextCompat.getDrawable(context, R.drawable.item_divider)?.let { setDrawable(it) }
            })
        }

        // set swipe refresh color
        mRefreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // set refresh listener
        mRefreshLayout.setOnRefreshListener { mViewModel.loadIntegrationList(false) }

        // The lambda's adapter parameter shadows the field. The type check skips any entry at that
        // position that is not an IntegrationItem.
        adapter.setOnItemClickListener { adapter, view, i ->
            val item = adapter.data[i]
            if (item is IntegrationItem) {

                val bundle = Bundle()
                bundle.putParcelable("item_data", item)

                // The detail screen is chosen by its string name, and the receiver has to read the
                // item back with the same "item_data" key.
                CustomActivity.Launcher.launch(
                    activity!!,
                    "IntegrationDetailFragment",
                    bundle = bundle
                )
            }
        }
    }

    override fun initView() {
        super.initView()

        // update title bar
        ImmersionBar.with(this).keyboardEnable(true).titleBar(R.id.mTitleView).init()

        // set on click listener
        mIvBack.throttledClicks()
                .autoDisposable(scopeProvider)
                .subscribe { activity?.finish() }
    }

    /**
     * The initial load calls the default overload, while pull-to-refresh passes false.
     */
    override fun initListener() {
        super.initListener()
        // load integration list data
        mViewModel.loadIntegrationList()
    }

    /**
     * These checks are independent rather than exclusive. When one state carries several of them,
     * the last setEmptyView call wins, so an error that arrives together with loading shows the
     * error view.
     */
    private fun onNewState(state: IntegrationListViewState) {
        with(state) {
            // loading state
            if (isLoading) {
                adapter.setEmptyView(createLoadingView())
            }

            // error state
            if (throwable != null) {
                mRefreshLayout.isRefreshing = false
                adapter.setEmptyView(createErrorView())
            }

            // process view event
            uiEvent?.let {
                // The refresh spinner stops on any UI event and on errors, but not while isLoading
                // is true.
                mRefreshLayout.isRefreshing = false
                when (it) {
                    is IntegrationUiEvent.EmptyResult -> adapter.setEmptyView(createEmptyView())
                    is IntegrationUiEvent.DataLoadSuccess -> adapter.setNewInstance(it.list.toMutableList())
                }
            }
        }
    }

    /**
     * Passing the recycler view gives the inflated view its layout params, and false keeps it
     * detached so that the adapter can place it.
     */
    private fun createEmptyView(): View = layoutInflater.inflate(
        R.layout.empty_record_view,
        mRecyclerView,
        false
    )

    /**
     * A new error view is inflated on each error. Tapping it reloads with true, unlike
     * pull-to-refresh, which passes false.
     */
    private fun createErrorView(): View {
        return layoutInflater.inflate(
            R.layout.error_view,
            mRecyclerView,
            false
        ).apply {
            // retry loading on click
            setOnClickListener {
                mViewModel.loadIntegrationList(true)
            }
        }
    }

    private fun createLoadingView(): View = layoutInflater.inflate(
        R.layout.loading_view,
        mRecyclerView,
        false
    )
}
