/*
 * One-off outcomes carried in the view state's uiEvent: a submit message, a QR code url, or a QR
 * load error.
 */
package com.symelia.video.integration.detail

sealed class UiEvent {
    data class DataLoadSuccess(val msg: String) : UiEvent()
    data class QRCodeLoadSuccess(val url: String) : UiEvent()
    data class QRCodeLoadError(val msg: String) : UiEvent()
}
