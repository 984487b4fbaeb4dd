/*
 * Lists the states the class share screen can be in: loading, idle, empty, loaded data, and update
 * success or failure with a message.
 */
package com.symelia.video.classshare.intro

import com.symelia.video.model.bean.ClassShareInfoBean

/**
 * 班级分享页面的状态
 */
sealed class ShareUiState {

    data class RequestDataSuccess(val data: ClassShareInfoBean) : ShareUiState()

    object Loading : ShareUiState()

    object UpdateSuccess : ShareUiState()

    data class UpdateError(val msg: String) : ShareUiState()

    object Idle : ShareUiState()

    object Empty : ShareUiState()
}
