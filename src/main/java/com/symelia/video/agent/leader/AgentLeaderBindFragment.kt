/*
 * Shows an agent leader's bound phone, or a form to bind one, driven by one view-state stream from
 * the view model. initData subscribes onNewState to that stream and wires three throttled buttons
 * that pass input to the view model or swap the two containers, and initListener then starts the
 * info load. onNewState toggles the loading HUD, turns each BindPhoneException subtype into a
 * toast (some with side effects), and picks a container from AgentHeadmanState events. The
 * verify-code countdown is rebuilt in initView from the view model's lastVerifyTime.
 */
package com.symelia.video.agent.leader

import app.core.RxSchedulers
import android.view.View
import android.widget.Toast
import app.fragment.TemplateLazyFragment
import app.rx.throttledClicks
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.ui.mine.phone.BindPhoneException
import com.uber.autodispose.autoDispose
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_agent_leader.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import timber.log.Timber
import java.util.concurrent.TimeUnit

class AgentLeaderBindFragment : TemplateLazyFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_agent_leader

    /**
     * The lazy container extends the parent's bindings and adds getModule; the view model and
     * loading HUD below are resolved from it on first access.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(getModule)
    }

    private val mViewModel: AgentLeaderViewModel by instance()

    private val mLoadingView: KProgressHUD by instance()

    companion object {
        fun create(): AgentLeaderBindFragment {
            return AgentLeaderBindFragment()
        }
    }

    override fun initData() {
        super.initData()
        mViewModel.viewState
            .observeOn(RxSchedulers.ui)
            .autoDispose(scopeProvider)
            .subscribe(::onNewState)
        // Errors from the click stream show a toast only when they carry a message; a null phone
        // text is passed on to the view model unchanged.
        mTvGetVerifyCode.throttledClicks().autoDispose(scopeProvider).subscribe({
            mViewModel.loadVerifyCode(mEtPhoneNum.text?.toString())
        }, {
            it.localizedMessage?.let {
                Toast.makeText(BaseApplication.instance, it, Toast.LENGTH_SHORT).show()
            }
        })
        mBtnBindPhone.throttledClicks().autoDispose(scopeProvider).subscribe {
            // Binding goes ahead only with the consent checkbox ticked; otherwise a fixed toast is
            // shown and nothing reaches the view model.
            if (mCbEnsure.isChecked)
                mViewModel.bindPhone(mEtPhoneNum.text?.toString(), mEtVerifyCode.text?.toString())
            else
                Toast.makeText(BaseApplication.instance,"请勾选授权确认按钮",Toast.LENGTH_SHORT).show()
        }
        // Puts the bind form back in place of the bound-phone display.
        mBtnChange.throttledClicks().autoDispose(scopeProvider).subscribe {
            mBindContainer.visibility = View.VISIBLE
            mShowContainer.visibility = View.GONE
        }
    }

    override fun initView() {
        super.initView()
        // resume the verify-code countdown if the last request was less than a minute ago
        val timeInterval = (System.currentTimeMillis() - mViewModel.lastVerifyTime) / 1000
        if (timeInterval < 60)
            startCountDown(60 - timeInterval)
    }

    override fun initListener() {
        super.initListener()
        mViewModel.loadAgentHeadmanInfo()
    }

    private fun onNewState(state: AgentLeaderViewState) {
        Timber.d("onNewState with state = [$state]")
        if (state.isLoading)
            mLoadingView.show()
        else mLoadingView.dismiss()
        // Exception subtypes serve here as result signals as well as failures; unmatched types
        // give a null message and no toast.
        state.throwable?.let {
            val message = when (it) {
                is BindPhoneException.DefaultError -> {
                    // The host activity is finished before the text is returned, so the toast is
                    // shown through the application context after the screen closes.
                    activity?.finish()
                    "授权成功"
                }
                is BindPhoneException.NoNetworkError -> {
                    "手机号格式不正确"
                }
                is BindPhoneException.EmptyDataError -> {
                    "请输入手机号"
                }
                is BindPhoneException.TimeoutError -> {
                    resources.getString(R.string.tips_illegal_verify_code)
                }
                is BindPhoneException.SuccessResult -> {
                    "该手机号已存在"
                }
                is BindPhoneException.UnknownError -> {
                    // This branch is handled as "code sent": it stores the send time for initView,
                    // starts a 60-second countdown and enables the bind button.
                    mViewModel.lastVerifyTime = System.currentTimeMillis()
                    startCountDown(60L)
                    mBtnBindPhone.isEnabled = true
                    getString(R.string.tips_verify_code_send_succeed)
                }
                is BindPhoneException.ServerError -> {
                    it.errorMessage
                }
                else -> null
            }
            message?.let {
                Toast.makeText(BaseApplication.instance, it, Toast.LENGTH_SHORT).show()
            }
        }

        state.uiEvent?.let {
            when (it) {
                is AgentHeadmanState.GetAgentHeadmanSuccess -> {
                    stateView.showContent()
                    // Null data means no phone is bound yet, so the bind form is shown; otherwise
                    // the nickname and phone fill the display container.
                    if (it.data == null) {
                        mBindContainer.visibility = View.VISIBLE
                        mShowContainer.visibility = View.GONE
                    } else {
                        mBindContainer.visibility = View.GONE
                        mShowContainer.visibility = View.VISIBLE
                        mTvNickName.text = it.data.username
                        mTvPhoneNumber.text = it.data.phone
                    }
                }
                is AgentHeadmanState.GetAgentHeadmanError -> {
                    stateView.showRetry()
                }
                is AgentHeadmanState.IdleState -> {
                    stateView.showLoading()
                }
                is AgentHeadmanState.BindPhoneError->{
                    Toast.makeText(BaseApplication.instance,it.msg,Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    private fun startCountDown(count: Long) {
        // The button stays disabled until the stream completes or errors, and both paths restore
        // the default label.
        mTvGetVerifyCode.isEnabled = false
        // intervalRange emits 0..count, which is count + 1 values one second apart, starting at
        // once; for count 60 the label reads 60, 59 … 0, then the stream completes.
        Observable.intervalRange(0, count + 1, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.ui)
            .autoDispose(scopeProvider)
            .subscribe({
                mTvGetVerifyCode.text = getString(R.string.tips_verify_code_count_down,count - it)
            }, {
                mTvGetVerifyCode.isEnabled = true
                mTvGetVerifyCode.text = getString(R.string.tips_get_verify_code)
            }, {
                mTvGetVerifyCode.isEnabled = true
                mTvGetVerifyCode.text = getString(R.string.tips_get_verify_code)
            })
    }

}
