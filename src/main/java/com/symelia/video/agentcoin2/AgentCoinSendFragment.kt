/*
 * Screen for sending coins to teachers, students or one entered target, showing the balance before
 * and after the send. The view model loads the account info and emits view states that onNewState
 * renders; once the info arrives, showInfo fills the summary and runs updateResult. Radio-button
 * changes and per-person count edits also rerun updateResult, which stores canSubmit and perCount
 * in fields that the submit click later passes to the view model. A send request is made only when
 * the agreement checkbox is ticked.
 */
package com.symelia.video.agentcoin2

import com.uber.autodispose.autoDispose
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.model.bean.AgentCoinInfoBean
import com.symelia.video.ui.common.NoTitleActivity
import com.symelia.video.ui.common.WebViewActivity
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.uber.autodispose.autoDisposable
import app.fragment.TemplateLazyFragment
import app.rx.throttledClicks
import app.core.RxSchedulers
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_agent_coin_send.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class AgentCoinSendFragment : TemplateLazyFragment() {

    private val layoutId = R.layout.fragment_agent_coin_send
    /**
     * Built on first access, so the parent container is read only when a dependency is first
     * resolved; the view model and progress HUD below are resolved from it.
     */
    private val lazyKodein = Kodein.lazy {
        extend(parentKodein)
        import(AgentCoinModule)
    }
    private val mViewModel: AgentCoinSendViewModel by instance()
    private val mLoadingView: KProgressHUD by instance()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    /**
     * Stays false until updateResult has run with loaded info, so a submit before the info arrives
     * passes false.
     */
    private var canSubmit: Boolean = false
    /**
     * Holds the last count that parsed; unparseable text leaves the previous value here.
     */
    private var perCount:Int = 0

    companion object {
        fun newInstance(): AgentCoinSendFragment {
            return AgentCoinSendFragment()
        }
    }

    override val kodein: Kodein
        get() = lazyKodein

    override fun getLayoutId(): Int = layoutId

    override fun initView() {
        super.initView()
        ImmersionBar.with(this)
            .titleBar(R.id.mTitleView)
            .init()

        var text = getString(R.string.agent_coin_ensure_text);

        // Make every occurrence of the agreement phrase clickable
        var index = 0
        var spannableString = SpannableString(text)
        // Searches from just past the previous match, so each occurrence gets its own span and the
        // loop ends when indexOf returns -1.
        while (index> -1){
            var pos1 =  text.indexOf("平台协议", index)
            if (pos1>-1){
                // 4 is the length of the searched phrase, so pos2 is the exclusive end of the
                // match.
                var pos2 = pos1+4
                index = pos2
                var span = object : QMUITouchableSpan(mTvEnsure, R.attr.app_skin_span_normal_text_color, R.attr.app_skin_span_pressed_text_color, R.attr.app_skin_span_normal_bg_color, R.attr.app_skin_span_pressed_bg_color) {
                    override fun onSpanClick(widget: View) {
                        WebViewActivity.start(activity!!, resources.getString(R.string.setting_item_privacy), WebViewActivity.h5Url("http://app.example/h5/registerPolicy"))
                    }
                }
                spannableString.setSpan(span,pos1,pos2,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }else{
                break
            }
        }
        // Spans only receive clicks once a movement method is set on the text view.
        mTvEnsure.setMovementMethodDefault()
        mTvEnsure.setText(spannableString)
    }

    override fun initData() {
        super.initData()
        mViewModel.loadAgentCoinInfo()
    }

    override fun initListener() {
        super.initListener()
        mViewModel.observeViewState()
            .observeOn(RxSchedulers.ui)
            .autoDispose(scopeProvider)
            .subscribe(this::onNewState)

        mIvBack.throttledClicks()
            .observeOn(RxSchedulers.ui)
            .autoDispose(scopeProvider)
            .subscribe {
                activity?.finish()
            }

        // Unchecking the other two buttons fires their listeners with isChecked false, which skip
        // updateResult, so the total is computed once per selection.
        mRbSendTeacher.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                mRbSendStudent.isChecked = false
                mRbSendPhone.isChecked = false
                updateResult()
            }
        }

        mRbSendStudent.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                mRbSendTeacher.isChecked = false
                mRbSendPhone.isChecked = false
                updateResult()
            }
        }

        mRbSendPhone.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                mRbSendTeacher.isChecked = false
                mRbSendStudent.isChecked = false
                updateResult()
            }
            // Runs on both check and uncheck, so the target field is visible only while the phone
            // option is selected.
            mEtTargetUser.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        }

        mEtPerCount.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Recalculates on every keystroke, which keeps canSubmit and perCount current before a
            // submit click.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateResult()
            }

        })

        mTvSubmit.throttledClicks()
            .autoDispose(scopeProvider)
            .subscribe {
                // The send values come from the last updateResult; the view model receives
                // canSubmit and makes the decision.
                if (mCbEnsure.isChecked){
                    mViewModel.requestSendCoin(canSubmit, perCount, mRbSendTeacher.isChecked, mRbSendStudent.isChecked, mRbSendPhone.isChecked, mEtTargetUser.text.toString())
                }else{
                    Toast.makeText(BaseApplication.INSTANCE, "请阅读平台协议",Toast.LENGTH_SHORT).show()
                }
            }

        mTvRecord.throttledClicks()
            .autoDispose(scopeProvider)
            .subscribe {
                NoTitleActivity.launch(activity!!, "CoinSendRecordFragment")
            }
    }

    /**
     * Loading and error are checked independently, so one state can trigger both; any non-null
     * uiEvent switches the state view back to content.
     */
    private fun onNewState(state: AgentCoinSendViewState) {
        Timber.d("onNewState with state = [$state]")
        if (state.loading) {
            mStateView.showLoading()
        }
        if (state.throwable != null) {
            mStateView.showRetry()
        }
        state.uiEvent?.let {
            mStateView.showContent()
            when (it) {
                is AgentCoinState.LoadAgentInfoSuccess -> {
                    showInfo(it.data)
                }
                is AgentCoinState.SendCoinError -> {
                    // The progress HUD is dismissed only on the two send outcomes; load success
                    // and ActionResultError leave it unchanged.
                    mLoadingView.dismiss()
                    Toast.makeText(BaseApplication.INSTANCE, it.msg,Toast.LENGTH_SHORT).show()
                }
                is AgentCoinState.SendCoinSuccess -> {
                    mLoadingView.dismiss()
                    Toast.makeText(BaseApplication.INSTANCE, "赠送成功",Toast.LENGTH_SHORT).show()
                }
                is AgentCoinState.ActionResultError -> {
                    Toast.makeText(BaseApplication.INSTANCE, it.msg,Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun showInfo(info: AgentCoinInfoBean) {
        mTvGeneralView.text = getString(R.string.agent_coin_send_item_1, info.class_num, info.teacher_num, info.student_num, info.student_ci_num)

        // Passes the bean directly because this path does not read mViewModel.agentCoinInfo.
        updateResult(info)
    }

    // Recomputes the coins to send and the remaining balance from the selected target and per-person count
    private fun updateResult(bean:AgentCoinInfoBean? = null) {
        var info = bean
        // Falls back to the view model's cached info; if none is loaded yet, the method returns
        // without touching canSubmit or the text.
        if (info == null) info = mViewModel.agentCoinInfo ?: return
        var totalCount = info!!.score.toFloat()
        // Stays 0 when no target is selected, so finalCount is 0 and the whole balance remains.
        var useCount = 0
        if (mRbSendTeacher.isChecked){
            useCount = info.teacher_num
        }else if (mRbSendStudent.isChecked){
            useCount = info.student_num
        }else if (mRbSendPhone.isChecked){
            useCount = 1
        }
        var countStr = mEtPerCount.text.toString()
        // Blank text counts as 0; text that does not parse, such as an overflowing number, clears
        // canSubmit and returns before perCount and the result text update.
        var countInt = if(countStr.isBlank()) 0 else countStr.toIntOrNull() ?: run { canSubmit = false; return }
        var finalCount = countInt * useCount
        // Example: score 100, teacher selected with teacher_num 5, count 10 gives finalCount 50
        // and restCount 50; count 30 gives 150 and restCount -50.
        var restCount = (totalCount- finalCount).toInt()
        // A negative remainder blocks submission, so in the example count 30 sets canSubmit false
        // while count 20 leaves it true.
        canSubmit = restCount>=0
        perCount = countInt
        mTvResultView.text = getString(R.string.agent_coin_send_item_3, totalCount.toInt(), useCount, finalCount, restCount)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
