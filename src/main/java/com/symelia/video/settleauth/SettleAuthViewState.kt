/*
 * Immutable snapshot of loading, error and one-off UI event, replaced as a whole through copy on
 * each change.
 */
package com.symelia.video.settleauth

/**
 * 说明：
 *
 * 入驻认证的ViewState
 * 1. 是否加载中
 * 2. 错误
 * 3. UI层的信息
 */
data class SettleAuthViewState(
        val isLoading: Boolean,
        val throwable: Throwable?,
        val uiEvent:UploadState?
) {
  companion object {
    /**
     * Seed value of the view model's BehaviorSubject: not loading, with no error and no event.
     */
    fun initial() = SettleAuthViewState(
            isLoading = false,
            throwable = null,
            uiEvent = null
    )
  }
}
