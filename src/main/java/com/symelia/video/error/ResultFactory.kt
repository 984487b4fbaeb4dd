package com.symelia.video.error

import android.widget.Toast
import com.symelia.video.BaseApplication
import com.symelia.video.ui.login.LoginActivity
import retrofit2.HttpException

/**
 * Creates a result whose error handler reacts to HTTP 401, 404 and 500 responses.
 */
fun <T> create(): ErrorTransformer<T> {
    val result = ErrorTransformer<T>(error = {
        if (it is HttpException) {
            // Only 401, 404 and 500 get a reaction. Other codes, and errors that are not HttpException, pass
            // without any message.
            when (it.code()) {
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

/**
 * The form the screens call: `ResultFactory.create()`.
 */
object ResultFactory {
    fun <T> create(): ErrorTransformer<T> = com.symelia.video.error.create()
}
