/*
 * Pairs an Info with a Status, each defaulting to a fresh instance.
 */
package com.symelia.video.model.bean

data class StandardVideoBean(
    val info: Info = Info(),
    val status: Status = Status()
)
