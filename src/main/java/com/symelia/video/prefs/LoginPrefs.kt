/*
 * Persists two login values in the given SharedPreferences through delegated properties: protocol
 * agreement, defaulting to false, and the last SMS send time, defaulting to 0.
 */
package com.symelia.video.prefs

import android.content.SharedPreferences
import app.core.SingletonHolder
import app.prefs.booleanPref
import app.prefs.longPref

class LoginPrefs(prefs: SharedPreferences) {

    /**
     * 协议是否已经同意
     */
    var protocolAgreed: Boolean by prefs.booleanPref("protocol_agreed", false)

    /**
     * 上次获取验证码的时间
     */
    var lastSendSmsTime: Long by prefs.longPref("last_sms_send_time", 0)

    companion object : SingletonHolder<LoginPrefs, SharedPreferences>(::LoginPrefs)
}
