/*
 * Bundles the three Retrofit service interfaces into one value passed around together.
 */
package com.symelia.video.api

data class ServiceManager(
    val userService: AppApi,
    val videoService: VideoApi,
    val messageService: MessageApi
)
