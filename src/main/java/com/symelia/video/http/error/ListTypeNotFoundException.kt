package com.symelia.video.http.error

/**
 * The list type a message screen needs is missing.
 */
class ListTypeNotFoundException : RuntimeException()
