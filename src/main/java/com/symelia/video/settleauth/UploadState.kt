/*
 * Sealed hierarchy of upload states, so a when over them can cover every case; two variants carry
 * content text, success carries a message, and failure carries a throwable.
 */
package com.symelia.video.settleauth

sealed class UploadState {
    object Idle : UploadState()               //未上传状态
    data class UpdateTeacherGoodAt(val content:String) : UploadState()
    data class UpdateAgentGoodAt(val content:String) : UploadState()
    object Loading : UploadState()            //上传开始
    object Reset : UploadState()    //重置按钮
    data class InfoUploadSuccess(val msg: String) : UploadState()   //上传结束
    data class InfoUploadError(val error: Throwable) : UploadState()  //上传失败
}
