/*
 * Wraps an IWXAPI handle and an app id to talk to the installed WeChat app. It registers the app,
 * requests a login code, shares images or video links to a chat or the timeline, and opens mini
 * program pages. Each call fills in an SDK request object and hands it to api.sendReq; replies
 * arrive later through handleIntent with the caller's event handler. Five of the sending methods
 * first check that WeChat is installed and show a short toast instead of sending when it is not.
 * shareImage and requestAuth send without that check.
 */
package com.symelia.video.account

import timber.log.Timber
import android.content.Intent
import android.graphics.Bitmap
import android.widget.Toast
import com.symelia.video.AgreementState
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.download.BitmapUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WeChatShare constructor(
    private val api: IWXAPI,
    private val appId: String
) {

    /**
     * The tag lets a reply be matched to its request. A null type gives only the millisecond
     * timestamp; type "video" at time 123 gives "video123".
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * 分享图片到好友或是朋友圈
     */
    fun shareImage(toFriend: Boolean, bitmap: Bitmap) {
        val imgObj = WXImageObject(bitmap)
        val msg = WXMediaMessage().apply {
            mediaObject = imgObj
            // The thumbnail is 200 px wide and keeps the aspect ratio: a 1080x1920 image gives
            // 384000 / 1080 = 355 px high, because integer division drops the fraction.
            val thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, (bitmap.height * 200 / bitmap.width), true)
            setThumbImage(thumbBmp)
            // The source bitmap is recycled here, so callers must not draw or reuse it after
            // calling shareImage.
            bitmap.recycle()
        }

        val req = SendMessageToWX.Req().apply {
            this.transaction = "class_share"+ System.currentTimeMillis().toString()
            message = msg
            // true sends to a single chat; false posts to the timeline.
            scene = if (toFriend) {
                SendMessageToWX.Req.WXSceneSession
            } else {
                SendMessageToWX.Req.WXSceneTimeline
            }
        }
        api.sendReq(req)
    }

    /**
     * 接收微信响应
     */
    fun handleIntent(intent: Intent?, iwxapiEventHandler: IWXAPIEventHandler?) {
        // Decodes a reply intent delivered to the app and dispatches it to the given handler;
        // results of earlier sendReq calls come back this way.
        api.handleIntent(intent, iwxapiEventHandler)
    }

    fun isAppInstalled(): Boolean {
        return api.isWXAppInstalled
    }

    fun launchUserProfile(id: String) {
        if (!api.isWXAppInstalled) {
            // The toast uses the application instance, so it can be shown without an Activity.
            Toast.makeText(
                BaseApplication.INSTANCE,
                BaseApplication.INSTANCE.resources.getString(R.string.tips_wechat_app_not_installed),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val req = WXLaunchMiniProgram.Req()
        req.userName = "gh_xxxxxxxxxxxx" // 小程序原始id
        // The id is placed into the query string as given, without URL encoding.
        req.path = "pages/user/org/org?uid=${id}"
        req.miniprogramType = 0 // 正式版:0，测试版:1，体验版:2
        api.sendReq(req)
    }

    fun launchVipCart(order: Long) {
        if (!api.isWXAppInstalled) {
            Toast.makeText(
                BaseApplication.INSTANCE,
                BaseApplication.INSTANCE.resources.getString(R.string.tips_wechat_app_not_installed),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val req = WXLaunchMiniProgram.Req()
        req.userName = "gh_xxxxxxxxxxxx" // 小程序原始id
        // The order number is appended as the order_sn query value.
        req.path = "pages/vip/cart?order_sn=$order"
        req.miniprogramType = 0 // 正式版:0，测试版:1，体验版:2
        api.sendReq(req)
    }

    fun launchBoxDetails(id: String) {
        if (!api.isWXAppInstalled) {
            Toast.makeText(
                BaseApplication.INSTANCE,
                BaseApplication.INSTANCE.resources.getString(R.string.tips_wechat_app_not_installed),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val req = WXLaunchMiniProgram.Req()
        req.userName = "gh_xxxxxxxxxxxx" // 小程序原始id
        req.path = "pages/index/box/c_details/c_details?id=$id"
        req.miniprogramType = 0 // 正式版:0，测试版:1，体验版:2
        api.sendReq(req)
    }

    fun launchMiniProgram() {
        if (!api.isWXAppInstalled) {
            Toast.makeText(
                BaseApplication.INSTANCE,
                BaseApplication.INSTANCE.resources.getString(R.string.tips_wechat_app_not_installed),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val req = WXLaunchMiniProgram.Req()
        // No path is set here, unlike the other three launch methods.
        req.userName = "gh_xxxxxxxxxxxx" // 小程序原始id
        req.miniprogramType = 0 // 正式版:0，测试版:1，体验版:2
        api.sendReq(req)
    }

    /**
     * 向微信注册应用
     */
    fun registerApp() {

        // The app id is logged only once the user agreement has been accepted; registration runs
        // either way.
        if (AgreementState.isAgreed()) {
            Timber.d("regToWx() with wechat_app_id = [ ${appId} ]")
        }

        api.registerApp(appId)
    }

    /**
     * 获取微信登录临时授权码
     */
    fun requestAuth() {

        if (AgreementState.isAgreed()) {
            Timber.d("requestWeChatTempCode() with wechat_app_id = [ ${appId} ]")
        }

        val req = SendAuth.Req()
        req.openId = appId
        // This scope asks for a code that can be exchanged for the user's basic profile; the state
        // value is echoed back in the reply so the response can be matched.
        req.scope = "snsapi_userinfo"
        req.state = "example_wx_login"

        api.sendReq(req)
    }

    fun shareVideo(
        scene: Int,
        videoId: Long,
        title: String,
        desc: String,
        bitmap: Bitmap
    ) {
        if (!api.isWXAppInstalled) {
            Toast.makeText(
                BaseApplication.INSTANCE,
                BaseApplication.INSTANCE.resources.getString(R.string.tips_wechat_app_not_installed),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val webpage = WXWebpageObject()
        webpage.webpageUrl = "http://app.example/h5/share?id=" + videoId

        Timber.d("shareVideo() with url = ${webpage.webpageUrl}")

        val msg = WXMediaMessage(webpage)
        msg.apply {
            this.title = title
            this.description = "来自示例App客户端"
            // The thumbnail is forced to 150x150 whatever the source's aspect ratio. The source is
            // recycled immediately afterwards, so callers must not reuse it.
            val scaleToFit = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
            bitmap.recycle()
            thumbData = BitmapUtils.toPngBytes(scaleToFit, true)
        }

        val req = SendMessageToWX.Req()
        req.transaction = this.buildTransaction("video")
        req.message = msg
        // Only scene 1 goes to a chat; every other value, including 0, goes to the timeline.
        req.scene = if (scene == 1) {
            SendMessageToWX.Req.WXSceneSession
        } else {
            SendMessageToWX.Req.WXSceneTimeline
        }
        req.userOpenId = appId
        api.sendReq(req)
    }

    companion object {

    }
}
