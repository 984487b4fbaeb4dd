/*
 * Shows the feature list screen. Its view model and progress HUD come from a Kodein scope that
 * extends the parent with featureListModule, and it renders each FeatureListViewState the view
 * model emits, on the main scheduler. The adapter is given mViewModel.features as its data, and
 * this fragment also removes rows from that same list on a successful delete, so both sides share
 * one list. Pull-to-refresh, a FeaturePublishEvent on RxBus and a tap on the error view all reload
 * the list. A long press on a feature owned by the signed-in user asks for confirmation and then
 * deletes it.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.feature.list

import app.core.AppSchedulers
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import app.core.RxSchedulers
import app.fragment.TemplateLazyFragment
import app.rx.throttledClicks
import com.blankj.rxbus.RxBus
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.event.FeaturePublishEvent
import com.symelia.video.model.bean.AgentHireItem
import com.symelia.video.ui.common.CustomActivity
import com.uber.autodispose.autoDisposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_feature_list.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber

class FeatureListFragment : TemplateLazyFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_feature_list

    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(featureListModule)
    }

    private val mViewModel: FeatureListViewModel by instance()
    private val mLoadingView: KProgressHUD by instance()
    private val adapter: FeatureAdapter by lazy { FeatureAdapter() }

    override fun initData() {
        super.initData()

        // autoDisposable ties the subscription to the fragment's scope, so state stops arriving
        // when that scope ends.
        mViewModel.getViewState().observeOn(AppSchedulers.mainScheduler)
                .autoDisposable(scopeProvider)
                .subscribe(Consumer(::onNewState))

        mRecyclerView.run {
            adapter = this@FeatureListFragment.adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                    ContextCompat.getDrawable(requireContext(), R.drawable.item_divider)?.let { setDrawable(it) }
            })
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // A feature published elsewhere reloads with false, the same flag pull-to-refresh uses,
        // while the error view passes true.
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<FeaturePublishEvent>() {
            override fun onEvent(event: FeaturePublishEvent) {
                mViewModel.loadFeatureList(false)
            }
        })

        mRefreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        mRefreshLayout.setOnRefreshListener { mViewModel.loadFeatureList(false) }

        // open feature
        adapter.setOnItemClickListener { adapter, view, i ->
            val item = adapter.data[i]
            // Only an AgentHireItem opens the detail screen, passed as the "item_data" parcelable;
            // a tap on any other item does nothing.
            if (item is AgentHireItem) {
                // open feature detail
                CustomActivity.launch(requireActivity(), "FeatureDetailFragment", bundle = Bundle().apply {
                    putParcelable("item_data", item)
                })
            }
        }

        adapter.setOnItemLongClickListener { adapter, view, position ->
            val featureItem = mViewModel.features[position]
            val localUserId = featureItem.uid
            val selfUserId = UserSession.getUserInfo()?.id
            // Deletion is offered only when a user is signed in and owns the feature. Returning
            // false otherwise leaves the long press unconsumed.
            if (selfUserId != null && localUserId == selfUserId) {
                // delete current feature
                AlertDialog.Builder(context)
                        .setTitle("删除专题")
                        .setCancelable(false)
                        .setMessage("确认删除视频专题？")
                        .setNegativeButton("取消", CancelDialogListener)
                        .setPositiveButton("确认", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                // The id is read again when the user confirms, and position is
                                // passed along so that DeleteSuccess can remove that exact row.
                                mViewModel.deleteFeature(mViewModel.features[position].id, position)
                                dialog.dismiss()
                            }
                        })
                        .create().show()
                true
            } else false
        }

        // throttledClicks drops rapid repeat taps. Launching without a bundle opens the detail
        // screen with no item, for publishing.
        mBtnAddFeature.throttledClicks()
                .autoDisposable(scopeProvider)
                .subscribe {
                    //发布
                    CustomActivity.launch(requireActivity(), "FeatureDetailFragment")
                }

    }

    override fun initView() {
        super.initView()
        ImmersionBar.with(this)
            .keyboardEnable(true)
            .titleBar(R.id.mTitleView)
            .init()

        mIvBack.throttledClicks()
                .autoDisposable(scopeProvider)
                .subscribe {
                    activity?.finish()
                }

    }

    override fun initListener() {
        super.initListener()
        // The first load uses loadFeatureList's default argument, not the explicit flags used by
        // refresh and retry.
        mViewModel.loadFeatureList()
    }

    private fun onNewState(state: FeatureListViewState) {
        Timber.d("onNewState -> state = [$state]")
        // Each field is checked separately, so a state that carries several of them applies every
        // matching branch in this order.
        if (state.isLoading) {
            adapter.setEmptyView(createLoadingView())
        }
        if (state.throwable != null) {
            mRefreshLayout.isRefreshing = false
            adapter.setEmptyView(createErrorView())
        }
        if (state.uiEvent != null) {
            // Any uiEvent ends the refresh spinner before it is handled.
            mRefreshLayout.isRefreshing = false
            when (state.uiEvent) {
                is FeatureListState.LoadingState -> {
                    adapter.setEmptyView(createErrorView())
                    // The adapter shows the view model's list, which an empty reload has cleared.
                    adapter.notifyDataSetChanged()
                }
                is FeatureListState.IdleState -> mLoadingView.show()
                is FeatureListState.DeleteError -> {
                    // Hides the HUD shown on IdleState. When the throwable has no message, a fixed
                    // one is used instead.
                    mLoadingView.dismiss()
                    Toast.makeText(BaseApplication.getInstance(),
                            state.uiEvent.throwable.localizedMessage ?: "删除失败", Toast.LENGTH_SHORT).show()
                }
                is FeatureListState.DeleteSuccess -> {
                    mLoadingView.dismiss()
                    Toast.makeText(BaseApplication.getInstance(), state.uiEvent.msg, Toast.LENGTH_SHORT).show()
                    // The row is removed from the shared list before the removal is notified at
                    // the same position. If the list ends up empty, the tappable error view is
                    // shown.
                    mViewModel.features.removeAt(state.uiEvent.position)
                    adapter.notifyItemRemoved(state.uiEvent.position)
                    if (mViewModel.features.isEmpty()) {
                        adapter.setEmptyView(createErrorView())
                    }
                }
                is FeatureListState.DataLoadSuccess -> {
                    // The view model refills this same list, which setNewInstance alone skips.
                    adapter.setNewInstance(mViewModel.features)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * attachToRoot is false so the adapter can own the view as its empty view.
     */
    private fun createLoadingView() = layoutInflater.inflate(R.layout.loading_view,
            mRecyclerView, false)

    private fun createErrorView() = layoutInflater.inflate(R.layout.error_view,
            mRecyclerView, false).apply {
        // Tapping the error view retries with true.
        setOnClickListener { mViewModel.loadFeatureList(true) }
    }

    /**
     * One stateless listener shared by every dialog's cancel button.
     */
    private object CancelDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * Takes no arguments; the fragment needs no bundle to start.
         */
        fun newInstance(): FeatureListFragment = FeatureListFragment()
    }

}
