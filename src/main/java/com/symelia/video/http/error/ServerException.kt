package com.symelia.video.http.error

/**
 * The server answered with an error; errorMessage is its text.
 */
class ServerException(val errorMessage: String?) : RuntimeException(errorMessage)
