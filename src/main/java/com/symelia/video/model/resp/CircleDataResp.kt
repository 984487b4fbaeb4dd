/*
 * Groups circle entries with a type string. The lists field is nullable even though its default is
 * an empty list.
 */
package com.symelia.video.model.resp

data class CircleDataResp(
    val lists: List<CircleData>? = listOf(),
    val type: String = ""
)
