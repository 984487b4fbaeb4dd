/*
 * Wraps a status code, a message, the no_auth_num count and a list of works.
 */
package com.symelia.video.model.resp

data class WorksDataResp(
    val code: Int,
    val msg: String,
    val no_auth_num: Int,
    val data:List<WorksInfo>
)
