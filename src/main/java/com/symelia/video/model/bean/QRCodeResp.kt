/*
 * Holds one code_img string, which defaults to empty when not supplied.
 */
package com.symelia.video.model.bean

data class QRCodeResp(
    val code_img: String = ""
)
