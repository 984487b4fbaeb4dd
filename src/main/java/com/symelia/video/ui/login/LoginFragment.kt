/*
 * Drives the login screen. WeChat and phone sign-in are gated behind the agreement checkbox, and
 * the agreement and privacy pages open in WebViewActivity. LoginViewState emissions are rendered
 * as toasts, a loading HUD, navigation, or a protocol dialog. WeChat auth responses arrive over
 * RxBus and go to the view model, while phone login runs in LoginDialog and reports back through
 * onLoginSuccess. Both success paths upload the push token, start MainActivity and finish the host
 * activity. Dependencies come from a lazy Kodein scope that extends the parent and adds the login
 * module.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.symelia.video.ui.login

import com.uber.autodispose.autoDispose
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import arrow.core.Either
import app.fragment.TemplateLazyFragment
import app.core.AppSchedulers
import app.ui.dpToPx
import com.jakewharton.rxbinding3.view.clicks
import com.blankj.rxbus.RxBus
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.MainActivity
import com.symelia.video.R
import com.symelia.video.common.LoadResult
import com.symelia.video.error.ApiError
import com.symelia.video.account.WeChatShare
import com.symelia.video.prefs.DataRepository
import com.symelia.video.ui.common.WebViewActivity
import com.tencent.android.tpush.XGPushConfig
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.uber.autodispose.autoDisposable
import kotlinx.android.synthetic.main.fragment_login.*
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import retrofit2.HttpException
import timber.log.Timber

class LoginFragment : TemplateLazyFragment(), LoginDialog.LoginSuccessListener, ProtocolDialog.PolicyListener {

    override val kodein = Kodein.lazy {
        extend(parentKodein)
        import(getLoginModule())
    }

    private val mViewModel: LoginViewModel by instance()

    private val mLoginManager: WeChatShare by instance()

    private val mLoadingView: KProgressHUD by instance()

    private val mRemoteRepository: DataRepository by instance()

    override fun getLayoutId(): Int = R.layout.fragment_login

    override fun initView() {
        super.initView()
        mViewModel.clearUiEvent()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.mIvBack)
                .statusBarDarkFont(false)
                .init()
    }

    /**
     * Agreement is saved in prefs first, then announced as a local broadcast that only in-process
     * receivers registered with LocalBroadcastManager receive.
     */
    override fun onPolicyAgreed() {
        mViewModel.pref.protocolAgreed = true
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent().apply {
            action = "com.sch.video.user.agreed.policy"
        })
    }

    override fun initListener() {
        super.initListener()
        // Enter by weChat
        mWeChatLogin.clicks().autoDisposable(scopeProvider).subscribe {
            // An unchecked agreement box blocks login and shows a toast instead. The phone path
            // below uses the same rule.
            if (checkBox.isChecked) {
                loginWithWeChat()
            } else {
                Toast.makeText(
                    BaseApplication.getInstance(),
                    resources.getString(R.string.tips_not_checked_user_agreement),
                    Toast.LENGTH_SHORT
                ).show()
            }

        }

        // back
        mIvBack.clicks().autoDisposable(scopeProvider).subscribe {
            activity!!.finish()
        }

        // States are observed on the main scheduler because onNewState touches views and the HUD.
        // The subscription ends with the fragment's scope.
        mViewModel.observeViewState().observeOn(AppSchedulers.mainScheduler).autoDispose(scopeProvider)
                .subscribe(::onNewState)

        // Every SendAuth.Resp posted on RxBus goes to the view model, and its outcome returns
        // through observeViewState.
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<SendAuth.Resp>() {
            override fun onEvent(resp: SendAuth.Resp) {
                mViewModel.onWechatAuthResult(resp)
            }
        })

        // user agreement
        mAgreement.clicks().autoDisposable(scopeProvider).subscribe {
            WebViewActivity.start(
                activity!!,
                resources.getString(R.string.setting_item_privacy),
                WebViewActivity.h5Url("http://app.example/h5/registerPolicy")
            )
        }

        mPrivacy.clicks().autoDisposable(scopeProvider).subscribe {
            WebViewActivity.start(
                activity!!,
                "隐私政策",
                WebViewActivity.h5Url("http://app.example/h5/privacyPolicy")
            )
        }

        // Sign in with phone number
        mPhoneLogin.clicks().autoDisposable(scopeProvider).subscribe {
            if (checkBox.isChecked) {
                // The dialog shares the view model's repository and prefs plus this fragment's
                // scope provider. On success it calls back into onLoginSuccess.
                LoginDialog(
                    context!!,
                    mViewModel.repository,
                    mViewModel.pref,
                    scopeProvider
                ).also { dialog ->
                    dialog.setHorizontalPadding(30f.dpToPx())
                    dialog.setLoginListener(this)
                    dialog.show()
                }
            } else {
                Toast.makeText(
                    BaseApplication.getInstance(),
                    resources.getString(R.string.tips_not_checked_user_agreement),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLoginManager.registerApp()
    }

    override fun onLoginSuccess() {
        uploadPushToken()
        MainActivity.start(activity!!)
        activity!!.finish()
    }

    /**
     * Each emission is handled in this order: error toast, HUD visibility, navigation on login
     * info, then the protocol dialog.
     */
    private fun onNewState(state: LoginViewState) {
        state.throwable?.let {
            // ApiError subtypes map to fixed strings and ErrorText shows its own text. HTTP 401
            // maps to a string, while other HTTP codes give null, so no toast appears. Any other
            // throwable prints its stack trace and shows localizedMessage, and no toast appears
            // when that is null.
            when (it) {
                is ApiError.Duplicate -> resources.getString(R.string.tips_wechat_auth_cancel)
                is ApiError.Throttled -> resources.getString(R.string.tips_wechat_auth_deny)
                is ApiError.Stale -> resources.getString(R.string.tips_wechat_auth_unknown)
                is ApiError.ErrorText -> it.text
                is HttpException -> when (it.code()) {
                    401 -> resources.getString(R.string.tips_network_response_401)
                    else -> null
                }
                else -> it.run {
                    printStackTrace()
                    localizedMessage
                }
            }?.let {text ->
                Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show()
            }
        }

        // HUD visibility follows isLoading on every emission, so a state with isLoading false
        // always hides it.
        if (state.isLoading) {
            mLoadingView.show()
        } else {
            mLoadingView.dismiss()
        }

        // A non-null loginInfo counts as success and follows the same steps as onLoginSuccess.
        state.loginInfo?.let {
            uploadPushToken()
            MainActivity.start(activity!!)
            activity!!.finish()
        }

        // Check out UI event
        if(state.uiEvent is LoginUiEvent.IdleEvent) {
            ProtocolDialog(context!!).also {
                it.setHorizontalPadding(30f.dpToPx())
                it.setListener(this)
                it.show()
            }
        }
    }

    private fun loginWithWeChat() {
        // When the WeChat app is missing, only a toast appears and launchMiniProgram is not
        // called.
        if (mLoginManager.isAppInstalled()) {
            mLoginManager.launchMiniProgram()
        } else {
            Toast.makeText(
                BaseApplication.getInstance(),
                resources.getString(R.string.tips_wechat_app_not_installed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun uploadPushToken() {
        // Nothing is sent when the token is null. Right maps to success(b) and Left to failure(a),
        // with loading emitted first. Stream errors become failure rather than reaching subscribe,
        // and each result is logged.
        XGPushConfig.getToken(requireContext())?.let { token ->
            mRemoteRepository.bindPushToken(token)
                    .map { either ->
                        when (either) {
                            is Either.Right -> LoadResult.success(either.b)
                            is Either.Left -> LoadResult.failure(either.a)
                        }
                    }
                    .startWith(LoadResult.loading())
                    .onErrorReturn { LoadResult.failure(it) }
                    .subscribe { Timber.d(it.toString()) }
        }
    }

    companion object {

    }
}
