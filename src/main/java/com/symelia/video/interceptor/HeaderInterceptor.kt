package com.symelia.video.interceptor

import android.os.Build
import com.symelia.video.BuildConfig
import com.symelia.video.account.UserSession
import p.d0
import p.f0
import p.x_2

/**
 * Adds the version header and the current user's token to every request.
 */
class HeaderInterceptor : x_2 {
    override fun intercept(chain: x_2.a): f0 {
        // Headers are added per request, so a token change applies from the next call on.
        val builder = chain.H().h()
        builder.a("version", "v1")
        // Whatever the build type or device model, the token comes from UserSession.getUserInfo().
        if (BuildConfig.RELEASE_APK) {
            // A missing user or token still sends the token header, with an empty value.
            builder.a("token", UserSession.getUserInfo()?.token ?: "")
        } else {
            val deviceName = Build.MODEL
            if (deviceName.contains("PRO")) {
                builder.a("token", UserSession.getUserInfo()?.token ?: "")
            } else {
                builder.a("token", UserSession.getUserInfo()?.token ?: "")
            }
        }
        val request: d0 = builder.b()
        return chain.d(request)
    }
}
