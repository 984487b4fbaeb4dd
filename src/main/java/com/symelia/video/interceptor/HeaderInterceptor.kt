/*
 * Rebuilds each outgoing OkHttp request so it carries a version header and a token header taken
 * from the current session, then hands it on down the chain.
 */
package com.symelia.video.interceptor

import android.os.Build
import com.symelia.video.BuildConfig
import com.symelia.video.account.UserSession
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Adds the version header and the current user's token to every request.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // addHeader appends rather than replaces, so any version header already on the request
        // stays alongside this one.
        builder.addHeader("version", "v1")
        if (BuildConfig.RELEASE_APK) {
            // With no logged-in user, the token header is still sent, with an empty value.
            builder.addHeader("token", UserSession.getUserInfo()?.token ?: "")
        } else {
            val deviceName = Build.MODEL
            if (deviceName.contains("PRO")) {
                builder.addHeader("token", UserSession.getUserInfo()?.token ?: "")
            } else {
                builder.addHeader("token", UserSession.getUserInfo()?.token ?: "")
            }
        }
        val request: Request = builder.build()
        // Returns whatever response the rest of the chain produces for the rebuilt request.
        return chain.proceed(request)
    }
}
