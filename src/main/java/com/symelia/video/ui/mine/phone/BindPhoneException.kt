package com.symelia.video.ui.mine.phone

/**
 * SuccessResult is a subtype too, so an exhaustive when over this class must treat it apart from
 * errors. The objects are shared single instances.
 */
sealed class BindPhoneException : Throwable() {
    /**
     * 逻辑异常
     * @property errorMessage String?
     * @constructor
     */
    class ServerError(
        val errorMessage: String?
    ) : BindPhoneException()

    /**
     * 空数据异常
     */
    object EmptyDataError : BindPhoneException()

    /**
     * 网络连接超时
     */
    object TimeoutError : BindPhoneException()

    /**
     * 网络未连接
     */
    object NoNetworkError : BindPhoneException()

    /**
     * 未知错误
     */
    object UnknownError : BindPhoneException()

    /**
     * 默认错误
     */
    object DefaultError : BindPhoneException()

    /**
     * 获取验证码接口返回 code 为 0 时的结果
     */
    object SuccessResult : BindPhoneException()

}
