package com.symelia.video.http.error

/**
 * The user id a list request needs is missing.
 */
class UserIdNotFoundException : RuntimeException()
