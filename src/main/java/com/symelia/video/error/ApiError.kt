/*
 * Lists the app's API failure cases as one sealed Throwable hierarchy, so a when over ApiError
 * needs no else branch and any case can travel down an Rx error channel. Singleton objects mark
 * fixed states, while the classes carry a value such as an HTTP code, a message or a count.
 */
package com.symelia.video.error

import com.symelia.video.model.resp.UserInfo

sealed class ApiError : Throwable() {
    class ErrorText(val text: String?) : ApiError()
    class ValidationError(val msg: String) : ApiError()
    object NetworkError : ApiError()
    object TimeoutError : ApiError()
    object OfflineError : ApiError()
    object EmptyResult : ApiError()
    object ServerDown : ApiError()
    object Unauthorized : ApiError()
    object Forbidden : ApiError()
    object NotFound : ApiError()
    object ParseError : ApiError()
    object Cancelled : ApiError()
    class HttpCode(val code: Int) : ApiError()
    object Idle : ApiError()
    class UserChanged(val user: UserInfo?) : ApiError()
    class StatusCode(val status: Int) : ApiError()
    object LoggedOut : ApiError()
    object NoToken : ApiError()
    object Expired : ApiError()
    class TokenError(val token: String?) : ApiError()
    class RetryAfter(val delay: Int) : ApiError()
    class ErrorDetail(val msg: String) : ApiError()
    object Closed : ApiError()
    /**
     * Unlike the objects around it, this is a class with no fields, so each construction is a
     * separate instance: match it with `is`, not equality.
     */
    class Aborted : ApiError()
    object Disconnected : ApiError()
    class Progress(val progress: Int) : ApiError()
    object Unknown : ApiError()
    object Duplicate : ApiError()
    object Throttled : ApiError()
    object Deleted : ApiError()
    object Stale : ApiError()
    object Saved : ApiError()
    object Rejected : ApiError()
    object Accepted : ApiError()
    class CountError(val count: Int) : ApiError()
    object Maintenance : ApiError()
    class Redirect(val url: String) : ApiError()
    object Pending : ApiError()
    object Loading : ApiError()
    object Retry : ApiError()
    object Empty : ApiError()
    object AuthFailed : ApiError()
    object IntroTooLong : ApiError()
    /**
     * Like Aborted, this is a stateless class, so match it with `is`.
     */
    class NetworkLost : ApiError()
    class ResponseError(val errorMsg: String?) : ApiError()
}
