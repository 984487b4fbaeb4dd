/*
 * Binds a phone number: clicks on the send-code and bind buttons read the two EditTexts and pass
 * their text to BindPhoneViewModel. The view model's state stream comes back on the UI thread into
 * onNewState. That method toggles the KProgressHUD from isLoading and reads each outcome from the
 * throwable field. Each BindPhoneException subtype maps to a toast and, for some, to a countdown
 * or to finishing with a result. The countdown disables the send-code button for some seconds, and
 * the view model's lastSendTime lets a reopened screen resume a countdown still running.
 */
package com.symelia.video.ui.mine.phone

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.core.RxSchedulers
import app.rx.throttledClicks
import com.android.architecture.base.view.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 *
 * description: 绑定手机号
 */
class BindPhoneActivity : BaseActivity() {

    private val layoutRes = R.layout.activity_bind_phone
    /**
     * The container is built lazily, on first use, from parentKodein extended with
     * bindPhoneModule. The instance() delegates below resolve from it.
     */
    private val lazyKodein: Kodein = Kodein.lazy {
        extend(this@BindPhoneActivity.parentKodein)
        import(bindPhoneModule)
    }

    private val mViewModel: BindPhoneViewModel by instance()
    private val mLoadingView: KProgressHUD by instance()

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.mIvBack).throttledClicks()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe {
                    finish()
                }

        // Observed on the UI scheduler because onNewState changes views. AutoDispose ends the
        // subscription with the activity's scope.
        mViewModel.observeViewState()
                .observeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(this::onNewState)

        findViewById<TextView>(R.id.mTvGetVerifyCode)
                .throttledClicks()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(Consumer {
                    // The text may be null, and the nullable string is passed on unchanged. Errors
                    // on this click stream go to ErrorToastConsumer.
                    val phone = findViewById<EditText>(R.id.mEtPhoneNum).text?.toString()
                    mViewModel.sendVerifyCode(phone)
                }, ErrorToastConsumer)

        findViewById<TextView>(R.id.mBtnBindPhone)
                .throttledClicks()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe {
                    val phone = findViewById<EditText>(R.id.mEtPhoneNum).text?.toString()
                    val verifyCode = findViewById<EditText>(R.id.mEtVerifyCode).text?.toString()
                    mViewModel.bindPhone(phone, verifyCode)
                }
    }

    override val layoutId: Int = layoutRes

    override val kodein: Kodein
        get() = lazyKodein

    override fun initData() {
        super.initData()

        ImmersionBar.with(this)
                .titleBar(R.id.mTitleView)
                .statusBarDarkFont(false)
                .init()

        // Example: if the code was sent 25 s ago this gives 25, so the countdown resumes from 35.
        // A send 60 s or more in the past skips the countdown.
        val secondsSinceSend = (System.currentTimeMillis() - mViewModel.lastSendTime) / 1000
        if (secondsSinceSend < 60) {
            startCountdown(60 - secondsSinceSend)
        }
    }

    private fun onNewState(state: BindPhoneViewState) {
        if (state.isLoading) {
            mLoadingView.show()
        } else {
            mLoadingView.dismiss()
        }

        // Outcomes, including success, arrive in the throwable field. A null throwable only
        // updates the loading indicator.
        state.throwable?.let { error ->
            var toast: String? = null
            when (error) {
                is BindPhoneException.DefaultError -> {
                    //绑定成功
                    val result = Intent()
                    // The typed number goes back to the caller as the bind_phone extra with
                    // RESULT_OK, for request code 200 from Launcher.start.
                    result.putExtra("bind_phone", findViewById<EditText>(R.id.mEtPhoneNum).text.toString())
                    setResult(Activity.RESULT_OK, result)
                    finish()
                    toast = "绑定成功"
                }
                is BindPhoneException.NoNetworkError ->
                    toast = "手机号格式不正确"
                is BindPhoneException.EmptyDataError ->
                    toast = "请输入手机号"
                is BindPhoneException.TimeoutError ->
                    toast = resources.getString(R.string.tips_illegal_verify_code)
                is BindPhoneException.SuccessResult ->
                    toast = "该手机号已存在"
                is BindPhoneException.UnknownError -> {
                    //验证发送成功了
                    mViewModel.saveLastSendTime(System.currentTimeMillis())
                    // The time is recorded first, so that initData can resume this countdown if
                    // the screen is reopened. Then a fresh 60-second countdown starts.
                    startCountdown(60)
                    findViewById<TextView>(R.id.mBtnBindPhone)
                            .apply {
                                isEnabled = true
                            }
                    toast = getString(R.string.tips_verify_code_send_succeed)
                }
                else -> {
                    // Of the remaining subtypes, only ServerError has a message to show. Any other
                    // one shows no toast.
                    if (error is BindPhoneException.ServerError) {
                        toast = error.errorMessage
                    }
                }
            }
            // The application context lets the toast show even after finish() in the success
            // branch.
            toast?.let { Toast.makeText(BaseApplication.getInstance(), it, Toast.LENGTH_SHORT).show() }
        }
    }

    private fun startCountdown(tick: Long) {
        findViewById<TextView>(R.id.mTvGetVerifyCode)
                .apply {
                    isEnabled = false
                }
        // Emits 0 to tick, one value per second, with the first at once, so the label counts down
        // from tick to 0. Example: tick 3 shows 3, 2, 1, 0 over about 3 seconds, then completes.
        Observable.intervalRange(0, tick + 1, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.io)
                .observeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({
                    findViewById<TextView>(R.id.mTvGetVerifyCode)
                            .apply {
                                text = getString(R.string.tips_verify_code_count_down, (tick - it))
                            }
                }, {
                    // The error and completion handlers both re-enable the button and restore its
                    // default label.
                    findViewById<TextView>(R.id.mTvGetVerifyCode)
                            .apply {
                                isEnabled = true
                                text = getString(R.string.tips_get_verify_code)
                            }
                }, {
                    findViewById<TextView>(R.id.mTvGetVerifyCode)
                            .apply {
                                isEnabled = true
                                text = getString(R.string.tips_get_verify_code)
                            }
                })
    }

    companion object Launcher {
        /**
         * Returns the activity passed in.
         */
        fun start(activity: FragmentActivity): FragmentActivity {
            val intent = Intent(activity, BindPhoneActivity::class.java)
            activity.startActivityForResult(intent, 200)
            return activity
        }
    }

    /**
     * Shows the throwable's localized message. A null message shows nothing.
     */
    private object ErrorToastConsumer : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            it.localizedMessage?.let {
                Toast.makeText(BaseApplication.getInstance(), it, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
