/*
 * Shows coin records awaiting approval, loading them through an injected view model and rendering
 * each emitted view state on the main thread. The view model's state stream, subscribed in
 * initData, drives the adapter's placeholder (loading, error or empty) and its list rows.
 * Submission events show or hide a progress HUD and report the outcome in a toast. The submit
 * button forwards the adapter's checked items only when the agreement checkbox is ticked. Every
 * click and state subscription is bound to the fragment's scope provider through AutoDispose.
 */
package com.symelia.video.agentcoin

import app.core.AppSchedulers
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.core.RxSchedulers
import app.fragment.TemplateLazyFragment
import app.rx.throttledClicks
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.error.ApiError
import com.symelia.video.ui.common.NoTitleActivity
import com.symelia.video.ui.common.WebViewActivity
import com.uber.autodispose.AutoDispose
import kotlinx.android.synthetic.main.fragment_agent_coin.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale

class AgentCoinFragment : TemplateLazyFragment() {

    /**
     * Resolved from the kodein container declared below, which imports agentCoinModule on top of
     * the parent bindings.
     */
    private val mViewModel by instance<CoinApproveViewModel>()
    private val mLoadingView by instance<KProgressHUD>()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * Lazy, so initView, the state handler and the submit click all share one adapter instance.
     */
    private val adapter by lazy { CoinApproveAdapter() }

    override fun getLayoutId(): Int = R.layout.fragment_agent_coin

    /**
     * Kodein.lazy defers building the container until the first lookup, and extending parentKodein
     * keeps the enclosing scope's bindings visible next to agentCoinModule.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(agentCoinModule)
    }

    companion object {
        fun newInstance() = AgentCoinFragment()
    }

    /**
     * Passing false as the last argument inflates with the recycler view's layout params without
     * attaching the view, so the adapter can host it as its placeholder.
     */
    private fun createEmptyView(): View {
        return layoutInflater.inflate(R.layout.empty_record_view, mRecyclerView, false)
    }

    private fun createErrorView(): View {
        val view = layoutInflater.inflate(R.layout.error_view, mRecyclerView, false)
        // Tapping the error placeholder retries the load, and the resulting state replaces this
        // view.
        view.setOnClickListener {
            mViewModel.loadCoinRecords()
        }
        return view
    }

    private fun createLoadingView(): View {
        return layoutInflater.inflate(R.layout.loading_view, mRecyclerView, false)
    }

    /**
     * Each field is checked on its own, so one state can set several placeholders in turn and the
     * last one wins; a state that is loading and also carries a throwable ends up showing the
     * error view.
     */
    private fun onNewState(state: AgentCoinViewState) {
        Timber.d("onNewsState with state = [$state]")
        if (state.isLoading) {
            adapter.setEmptyView(createLoadingView())
        }
        state.throwable?.let { throwable ->
            adapter.setEmptyView(createErrorView())
            // ApiError.ErrorText carries text to show; any other error falls back to its
            // localizedMessage.
            when (throwable) {
                is ApiError.ErrorText -> {
                    Toast.makeText(BaseApplication.getInstance(), "获取数据失败，原因：${throwable.text}", Toast.LENGTH_SHORT).show()
                }
                else -> {
                    Toast.makeText(BaseApplication.getInstance(), "network error：${throwable.localizedMessage}", Toast.LENGTH_SHORT).show()
                }
            }
        }
        state.uiEvent?.let { coinState ->
            when (coinState) {
                is CoinState.LoadingState -> {
                    adapter.setEmptyView(createEmptyView())
                }
                is CoinState.DataLoadSuccess -> {
                    // toList copies the list before handing it to the adapter, so later changes to
                    // the state's list do not alter the shown rows.
                    adapter.setList(coinState.list.toList())
                }
                is CoinState.IdleState -> {
                    // The HUD stays visible until a SubmitError or SubmitSuccess event dismisses
                    // it.
                    mLoadingView.show()
                }
                is CoinState.SubmitError -> {
                    mLoadingView.dismiss()
                    val error = coinState.error
                    if (error is ApiError.ErrorText) {
                        Toast.makeText(BaseApplication.getInstance(), "审核失败：${error.text}", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(BaseApplication.getInstance(), "网络异常：${error.localizedMessage}", Toast.LENGTH_SHORT).show()
                    }
                }
                is CoinState.SubmitSuccess -> {
                    mLoadingView.dismiss()
                    Toast.makeText(BaseApplication.getInstance(), "审批成功", Toast.LENGTH_SHORT).show()
                }
                is CoinState.ActionTipsError -> {
                    Toast.makeText(BaseApplication.getInstance(), coinState.msg, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun setupAgreementText() {
        val text = getString(R.string.coin_exchange_ensure_text)
        val spannableString = SpannableString(text)
        // Every occurrence of the agreement phrase opens the policy page
        var start = 0
        var index = text.indexOf("平台协议")
        while (index > -1) {
            // 4 is the length of the searched phrase, so a match at index 10 is covered by the
            // span from 10 up to 14.
            val end = index + 4
            val span = object : QMUITouchableSpan(mTvEnsure,
                R.attr.app_skin_span_normal_text_color, R.attr.app_skin_span_pressed_text_color, R.attr.app_skin_span_normal_bg_color, R.attr.app_skin_span_pressed_bg_color) {
                override fun onSpanClick(widget: View?) {
                    WebViewActivity.start(activity!!, resources.getString(R.string.setting_item_privacy), WebViewActivity.h5Url("http://policy.example/h5/registerPolicy"))
                }
            }
            spannableString.setSpan(span, index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            start = end
            // Searching from the end of the previous match finds each occurrence exactly once and
            // stops when indexOf returns -1.
            index = text.indexOf("平台协议", start)
        }
        mTvEnsure.setMovementMethodDefault()
        mTvEnsure.text = spannableString
    }

    override fun initData() {
        super.initData()
        // observeOn moves handling onto the main scheduler because onNewState touches views and
        // shows toasts.
        mViewModel.viewState.observeOn(AppSchedulers.mainScheduler)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(::onNewState)

        // throttledClicks drops rapid repeated taps, so a quick double tap sends one approval
        // request.
        mTvSubmit.throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            if (mCbEnsure.isChecked) {
                mViewModel.approveChecked(adapter.checkedItems())
            } else {
                Toast.makeText(BaseApplication.getInstance(), "请阅读平台协议", Toast.LENGTH_SHORT).show()
            }
        }
        mIvBack.throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            activity?.finish()
        }
        mTvRecord.throttledClicks().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            // The target screen is chosen by passing its fragment name as a string.
            NoTitleActivity.launch(activity!!, "CoinTransferRecordFragment")
        }
    }

    override fun initView() {
        super.initView()
        // Adjusts the title view for the immersive status bar.
        ImmersionBar.with(this).titleBar(R.id.mTitleView).init()
        mRecyclerView.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        setupAgreementText()
    }

    override fun initListener() {
        super.initListener()
        // Results of this load arrive through the viewState subscription set up in initData.
        mViewModel.loadCoinRecords()
    }

}
