/*
 * Shows the first-run agreement dialog and hands the outcome to a caller-supplied listener. The
 * two text links open the agreement pages in WebViewActivity. Agree dismisses the dialog and then
 * notifies the listener. Disagree dismisses it and finishes the host activity. The dialog cannot
 * be closed any other way.
 */
package com.symelia.video.ui.login

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.symelia.video.R
import com.symelia.video.ui.common.WebViewActivity

/**
 * First-run agreement dialog. "Agree" reports [PolicyListener.onPolicyAgreed]; "disagree" closes
 * the hosting activity, since nothing may be initialised without the agreement.
 */
class ProtocolDialog(context: Context) : LoadingDialog(context) {

    interface PolicyListener {
        fun onPolicyAgreed()
    }

    /**
     * When this is null, agreeing only dismisses the dialog; no callback runs.
     */
    private var listener: PolicyListener? = null

    fun setListener(listener: PolicyListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_protocol)
        // With back-press and outside-touch cancelling both off, the two buttons are the only way
        // out, so one of the two outcomes always happens.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.mAgreement).setOnClickListener {
            WebViewActivity.start(mContext, mContext.getString(R.string.setting_item_use_agreement), WebViewActivity.h5Url("http://app.example/h5/registerPolicy"))
        }
        findViewById<TextView>(R.id.mPrivacy).setOnClickListener {
            WebViewActivity.start(mContext, mContext.getString(R.string.setting_item_privacy), WebViewActivity.h5Url("http://app.example/h5/privacyPolicy"))
        }
        findViewById<TextView>(R.id.mBtnAgree).setOnClickListener {
            // The dialog is dismissed before the callback, so any follow-up screen the listener
            // opens is never drawn under the dialog.
            dismiss()
            listener?.onPolicyAgreed()
        }
        findViewById<TextView>(R.id.mBtnDisagree).setOnClickListener {
            // The finish step only runs when the dialog was built with an Activity context; with
            // any other context, disagreeing just closes the dialog.
            dismiss()
            (mContext as? Activity)?.finish()
        }
    }
}
