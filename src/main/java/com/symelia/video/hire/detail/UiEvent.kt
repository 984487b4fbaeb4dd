/*
 * One-off results for the screen: a submit message, a code url, or a code error text.
 */
package com.symelia.video.hire.detail

sealed class UiEvent {
  data class DataLoadSuccess(val msg: String) : UiEvent()

  data class QRCodeLoadSuccess(val url: String) : UiEvent()

  data class QRCodeLoadError(val msg: String) : UiEvent()
}
