/*
 * An activity that receives callbacks from the WeChat Open SDK. onCreate builds an API instance,
 * wraps it in WeChatShare and hands the launching intent to the API with this activity as the
 * event handler. onResp forwards login auth responses unchanged on RxBus and turns share responses
 * into a ShareRespEvent that carries the error code. It then finishes the activity, whatever the
 * response was. Later intents go through the WeChatShare wrapper instead, and incoming requests
 * are ignored.
 */
package com.symelia.video.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.blankj.rxbus.RxBus
import com.gyf.immersionbar.ImmersionBar
import com.symelia.video.R
import com.symelia.video.account.WeChatShare
import com.symelia.video.event.ShareRespEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import timber.log.Timber

/**
 * Description: 微信打开的
 */
class WXEntryActivity : FragmentActivity(), IWXAPIEventHandler {

    //登录Manager
    private lateinit var mLoginManager: WeChatShare

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the status bar transparent and switches its icon colour automatically for dark
        // mode.
        ImmersionBar.with(this).statusBarColor(android.R.color.transparent).autoDarkModeEnable(true).init()

        // The same app id string must be given to both the API instance and WeChatShare.
        val wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        // This must be set before onNewIntent runs, because that method uses it without a check;
        // onCreate always runs first.
        mLoginManager = WeChatShare(wxAPI, "YOUR_WECHAT_APP_ID")

        try {
            // A failure here is only logged, not rethrown.
            wxAPI.handleIntent(intent, this)
        } catch (e: Exception) {
            Timber.e("onCreate() -> handleIntent error with $e")
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        try {
            mLoginManager.handleIntent(intent, this)
        } catch (e: Exception) {
            Timber.e("onNewIntent() -> handleIntent error with $e")
        }
    }

    override fun onResp(resp: BaseResp?) {
        // A null response is logged too, and the activity still finishes below.
        Timber.d("onResp() -> errorCode = ${resp?.errCode}, errorStr = ${resp?.errStr}")
        if (resp != null) {
            if (resp is SendAuth.Resp) {

                val result: SendAuth.Resp = resp
                Timber.d("onResp() SendAuth -> state = ${result.state}, url = ${result.url}, lang = ${result.lang}, country = ${result.country}")
                // Posts the raw SendAuth.Resp, so subscribers must listen for that type to receive
                // the login result.
                RxBus.getDefault().post(resp)
            } else if (resp is SendMessageToWX.Resp) {
                // Maps the share outcome to a localized message: success, denied, cancelled, or
                // unknown for any other code.
                var result = when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> getResources().getString(R.string.invite_share_success)
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> getResources().getString(R.string.invite_share_refuse)
                    BaseResp.ErrCode.ERR_USER_CANCEL -> getResources().getString(R.string.invite_share_cancel)
                    else -> getResources().getString(R.string.invite_share_unknown)
                }
                // Subscribers receive only the numeric error code.
                RxBus.getDefault().post(ShareRespEvent(resp.errCode))
            }
        }
        // Runs for null responses and unhandled types as well, so the activity closes after every
        // response.
        finish()
    }

    /**
     * Requests sent from WeChat to the app are not handled.
     */
    override fun onReq(req: BaseReq?) {
    }

}
