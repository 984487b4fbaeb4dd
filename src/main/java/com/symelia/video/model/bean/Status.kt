/*
 * Mutable collect and like flags starting false, plus a nullable Long focus starting null.
 */
package com.symelia.video.model.bean

data class Status(
    var is_collect: Boolean = false,
    var focus:Long?=null,
    var is_like: Boolean = false
)
