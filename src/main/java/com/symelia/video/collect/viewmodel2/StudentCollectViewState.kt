/*
 * Immutable state the collect view model pushes; initial() means not loading, no error and no
 * event.
 */
package com.symelia.video.collect.viewmodel2

/**
 * 收藏视频UI状态
 */
data class StudentCollectViewState(
  val isLoading: Boolean,
  val throwable: Throwable?,
  val uiEvent: StudentCollectUiEvent?
) {
  companion object {
    fun initial() = StudentCollectViewState(
      isLoading = false,
      throwable = null,
      uiEvent = null
    )
  }
}
