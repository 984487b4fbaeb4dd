/*
 * Calls the user service's bind-phone and request-code endpoints and turns each BaseResp into an
 * Either, with a BindPhoneException on the left and a value on the right. No schedulers are set
 * here, because BindPhoneRepository adds threading on top.
 */
package com.symelia.video.ui.mine.phone

import arrow.core.Either
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.BaseResp
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * 绑定手机接口仓库
 * @property serviceManager ServiceManager
 */
class BindPhoneRemoteDataSource(
    private val serviceManager: ServiceManager
) : app.repository.RemoteDataSource {

    /**
     * 绑定手机
     */
    fun bindPhone(phone: String, code: String): Flowable<Either<BindPhoneException, String>> {
        return serviceManager.userService.bindPhone(phone, code).map(BindPhoneResultMapper)
    }

    /**
     * 获取验证码
     */
    fun getVerificationCode(phone: String): Flowable<Either<BindPhoneException, Int>> {
        return serviceManager.userService.requestCode(phone).map(VerificationResultMapper)
    }

    /**
     * 绑定手机结果
     */
    private object BindPhoneResultMapper : Function<BaseResp<String?>, Either<BindPhoneException, String>> {
        override fun apply(it: BaseResp<String?>): Either<BindPhoneException, String> {
            // Only code 1 counts as success, and the right side carries the server's msg rather
            // than data. For example, code 2 with msg "x" becomes ServerError("x").
            return if (it.code != 1) Either.left(
                BindPhoneException.ServerError(
                    it.msg
                )
            )
            else Either.right(it.msg)
        }
    }

    /**
     * 获取验证码结果
     */
    private object VerificationResultMapper : Function<BaseResp<Any?>, Either<BindPhoneException, Int>> {
        override fun apply(it: BaseResp<Any?>): Either<BindPhoneException, Int> {
            // Code 0 goes to the left as SuccessResult, even though it is not a failure, so
            // callers must tell it apart from real errors. Code 1 gives right(1), and any other
            // code wraps msg in ServerError.
            return when (it.code) {
                0 -> Either.left(BindPhoneException.SuccessResult)
                1 -> Either.right(it.code)
                else -> Either.left(BindPhoneException.ServerError(it.msg))
            }
        }
    }
}
