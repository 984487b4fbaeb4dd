package com.symelia.video.error

import android.widget.Toast
import com.symelia.video.BaseApplication
import com.symelia.video.ui.login.LoginActivity
import f.k.c.a.a
import v.h_2

/**
 * Creates a result whose error handler reacts to HTTP 401, 404 and 500 responses.
 */
fun <T> create(): a<T> {
    val result = a<T>(error = {
        if (it is h_2) {
            // Only 401, 404 and 500 get a reaction. Other codes, and errors that are not h_2, pass
            // without any message.
            when (it.a()) {
                401 -> {
                    // On 401 the login screen starts from the application context before the toast
                    // is shown.
                    LoginActivity.start(BaseApplication.getInstance())
                    Toast.makeText(BaseApplication.getInstance(), "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                }
                404 -> {
                    Toast.makeText(BaseApplication.getInstance(), "404 failure", Toast.LENGTH_SHORT).show()
                }
                500 -> {
                    Toast.makeText(BaseApplication.getInstance(), "服务器内部错误", Toast.LENGTH_SHORT).show()
                }
            }
        }
    })
    return result
}
