/*
 * Generic envelope pairing an integer code and message string with a payload of type T.
 */
package com.symelia.video.model.resp

data class BaseResp<T>(val code: Int, val msg: String, val data: T)
