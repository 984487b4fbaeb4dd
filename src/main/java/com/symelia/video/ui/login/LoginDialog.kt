/*
 * Sign-in dialog that checks the phone and code locally, asks LoginRepository to send an SMS code
 * or log in, and reports success to an optional listener. The send button's cooldown is based on
 * LoginPrefs.lastSendSmsTime, so it carries over when the dialog is closed and reopened. Requests
 * are bound to the given ScopeProvider through AutoDispose, and the countdown timer is registered
 * with the base dialog's addDisposable. mLoadingView is shown before each request and dismissed on
 * both result and error.
 */
package com.symelia.video.ui.login

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.core.AppSchedulers
import com.symelia.video.R
import com.symelia.video.prefs.LoginPrefs
import com.uber.autodispose.ScopeProvider
import com.uber.autodispose.autoDispose
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Phone number + SMS code sign-in. A successful login (code 1) dismisses the dialog and calls
 * [LoginSuccessListener.onLoginSuccess]; the repository stores the user in UserSession.
 */
class LoginDialog(
    context: Context,
    private val repository: LoginRepository,
    private val pref: LoginPrefs,
    private val scopeProvider: ScopeProvider
) : LoadingDialog(context) {

    interface LoginSuccessListener {
        fun onLoginSuccess()
    }

    /**
     * Optional; with none set, a successful login only dismisses the dialog.
     */
    private var loginListener: LoginSuccessListener? = null

    fun setLoginListener(listener: LoginSuccessListener?) {
        loginListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_login)
        val phoneView = findViewById<EditText>(R.id.mEtPhoneNum)
        val codeView = findViewById<EditText>(R.id.mEtVerifyCode)
        val sendCodeView = findViewById<TextView>(R.id.mTvGetVerifyCode)
        // A code sent less than a minute ago (also before this dialog was opened) keeps the button
        // counting down instead of sending again.
        startCountDown(sendCodeView)
        // The phone is checked before any request, so an invalid number never shows the loading
        // view.
        sendCodeView.setOnClickListener {
            val phone = phoneView.text.toString().trim()
            if (!isPhoneValid(phone)) {
                toast(mContext.getString(R.string.tips_phone_number_invalid))
                return@setOnClickListener
            }
            mLoadingView.show()
            repository.sendVerifyCode(phone)
                .autoDispose(scopeProvider)
                .subscribe({
                    mLoadingView.dismiss()
                    if (it.code == 1) {
                        // The send time is saved only on code 1, and before the countdown starts,
                        // because startCountDown derives the remaining seconds from it.
                        pref.lastSendSmsTime = System.currentTimeMillis()
                        toast(mContext.getString(R.string.tips_verify_code_sent))
                        startCountDown(sendCodeView)
                    } else {
                        // Any other code shows the server text and leaves the button enabled for
                        // another try.
                        toast(it.msg)
                    }
                }, {
                    mLoadingView.dismiss()
                    // localizedMessage can be null for some exceptions, and the generic network
                    // text covers that case.
                    toast(it.localizedMessage ?: mContext.getString(R.string.tips_network_error))
                })
        }
        // Login checks the phone first, then the code, and stops at the first failure with a
        // toast.
        findViewById<TextView>(R.id.mBtnLogin).setOnClickListener {
            val phone = phoneView.text.toString().trim()
            val code = codeView.text.toString().trim()
            if (!isPhoneValid(phone)) {
                toast(mContext.getString(R.string.tips_phone_number_invalid))
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                toast(mContext.getString(R.string.tips_verify_code_empty))
                return@setOnClickListener
            }
            mLoadingView.show()
            // observeOn brings the result to the main thread before views are dismissed or toasts
            // shown.
            repository.loginWithCode(phone, code)
                .observeOn(AppSchedulers.mainScheduler)
                .autoDispose(scopeProvider)
                .subscribe({
                    mLoadingView.dismiss()
                    if (it.code == 1) {
                        // dismiss comes first, so the listener runs with the dialog already
                        // closed.
                        dismiss()
                        loginListener?.onLoginSuccess()
                    } else {
                        toast(it.msg)
                    }
                }, {
                    mLoadingView.dismiss()
                    toast(it.localizedMessage ?: mContext.getString(R.string.tips_network_error))
                })
        }
    }

    /**
     * Exactly eleven characters, all digits. For example, "12345678901" passes, while "1234567890"
     * (ten digits) and "+1234567890" fail.
     */
    private fun isPhoneValid(phone: String) = phone.length == 11 && phone.all { it.isDigit() }

    private fun toast(text: String) = Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show()

    /**
     * Counts down the rest of the 60 s since the last sent code, with the button disabled.
     */
    private fun startCountDown(view: TextView) {
        // Example: a code sent 25 s ago gives left = 60 - 25 = 35. Integer division drops partial
        // seconds, so 25.9 s ago also gives 35. A send 60 s or more ago gives zero or less, and
        // the button is left as it is.
        val left = COUNT_DOWN_SECONDS - (System.currentTimeMillis() - pref.lastSendSmsTime) / 1000
        if (left <= 0) return
        view.isEnabled = false
        // The subscription is passed to addDisposable; nothing in this class disposes it directly.
        addDisposable(
            Observable.intervalRange(0, left + 1, 0, 1, TimeUnit.SECONDS, AppSchedulers.mainScheduler)
                .subscribe { tick ->
                    val remaining = left - tick
                    // intervalRange emits ticks 0 to left, left + 1 in all, the first at once, so
                    // the label counts left down to 1. The final tick, with remaining 0, restores
                    // the button. Example: left = 3 shows 3, 2, 1 at 0 s, 1 s, 2 s and re-enables
                    // at 3 s.
                    if (remaining > 0) {
                        view.text = mContext.getString(R.string.text_verify_code_count_down, remaining)
                    } else {
                        view.isEnabled = true
                        view.text = mContext.getString(R.string.text_get_verify_code)
                    }
                }
        )
    }

    companion object {
        /**
         * Cooldown between SMS codes, in seconds. startCountDown compares it with whole seconds
         * since lastSendSmsTime.
         */
        private const val COUNT_DOWN_SECONDS = 60L
    }
}
