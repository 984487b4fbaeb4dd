/*
 * Sealed Throwable cases for session failures; CustomError's reason is writable only inside
 * CustomError.
 */
package com.symelia.video.error

sealed class SessionError : Throwable() {
    object LoginRequired : SessionError()
    object SessionExpired : SessionError()
    class CustomError protected constructor() : SessionError() {
        var reason: String? = null
            private set
    }
}
