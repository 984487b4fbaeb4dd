package com.symelia.video.ui.mine.phone

import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp

/**
 * 绑定手机接口仓库
 * @property serviceManager ServiceManager
 */
class BindPhoneRemoteDataSource(
    private val serviceManager: ServiceManager
) : f.b.a.c.a.d_2 {

    /**
     * 绑定手机
     */
    fun bindPhone(phone: String, code: String): h.a.f_2<c.a.a<BindPhoneException, String>> {
        return serviceManager.userService.bindPhone(phone, code).v(BindPhoneResultMapper)
    }

    /**
     * 获取验证码
     */
    fun getVerificationCode(phone: String): h.a.f_2<c.a.a<BindPhoneException, Int>> {
        return serviceManager.userService.getVerificationCode(phone).v(VerificationResultMapper)
    }

    /**
     * 绑定手机结果
     */
    private object BindPhoneResultMapper : h.a.b0.f_2<BaseResp<String>, c.a.a<BindPhoneException, String>> {
        override fun apply(it: BaseResp<String>): c.a.a<BindPhoneException, String> {
            // Only code 1 counts as a bound phone, and then the server msg, not any data, is the
            // value passed on. Every other code becomes ServerError with the server msg, which may
            // be null.
            return if (it.code != 1) c.a.a.a.a<BindPhoneException, String>(
                BindPhoneException.ServerError(
                    it.msg
                )
            )
            else c.a.a.a.b<BindPhoneException, String>(it.msg)
        }
    }

    /**
     * 获取验证码结果
     */
    private object VerificationResultMapper : h.a.b0.f_2<BaseResp<Any>, c.a.a<BindPhoneException, Int>> {
        override fun apply(it: BaseResp<Any>): c.a.a<BindPhoneException, Int> {
            return when (it.code) {
                // Code 0 is wrapped the same way as the errors, as SuccessResult. Callers must
                // tell it apart from real failures.
                0 -> c.a.a.a.a(BindPhoneException.SuccessResult)
                // The passed-on value is the code itself, so it is always 1.
                1 -> c.a.a.a.b(it.code)
                else -> c.a.a.a.a(BindPhoneException.ServerError(it.msg))
            }
        }
    }
}
