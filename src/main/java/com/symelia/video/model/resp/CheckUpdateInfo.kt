/*
 * Holds update-check response fields, each defaulting to an empty string or zero.
 */
package com.symelia.video.model.resp

data class CheckUpdateInfo(
    val android_source: String = "",
    val create_time: String = "",
    val id: Int = 0,
    val is_compel: Int = 0,
    val update_desc: String = "",
    val version: String = ""
)
