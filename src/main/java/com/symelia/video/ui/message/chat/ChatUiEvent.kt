/*
 * Lists the one-shot signals the chat screen reacts to. Most are grouped as Start, Cancel, Retry,
 * Success or Error for image upload, audio upload, loading more messages, praise and marking audio
 * read. Parameterless signals are objects, while those that carry a payload are data classes.
 */
package com.symelia.video.ui.message.chat

sealed class ChatUiEvent {

    object ImageUploadStart : ChatUiEvent()
    object ImageUploadCancel : ChatUiEvent()
    object AudioUploadStart : ChatUiEvent()
    object AudioUploadCancel : ChatUiEvent()
    data class ImageUploadSuccess(val path: String) : ChatUiEvent()
    data class ImageUploadError(val msg: String) : ChatUiEvent()

    object MsgLoadMoreStart : ChatUiEvent()
    object MsgLoadMoreCancel : ChatUiEvent()
    object MsgLoadMoreRetry : ChatUiEvent()

    object PraiseStart : ChatUiEvent()
    object PraiseCancel : ChatUiEvent()
    object PraiseRetry : ChatUiEvent()
    object MarkAudioReadStart : ChatUiEvent()
    /**
     * Both the success and no-more-data outcomes carry autoScroll, so the screen gets it even when
     * paging stops.
     */
    data class MsgLoadMoreSuccess(val autoScroll: Boolean) : ChatUiEvent()
    object MarkAudioReadCancel : ChatUiEvent()
    object MarkAudioReadRetry : ChatUiEvent()
    data class MsgLoadMoreNoMoreData(val autoScroll: Boolean) : ChatUiEvent()

    object ChatScrollBottom : ChatUiEvent()

    /**
     * Only the praise success event carries a position.
     */
    data class PraiseSuccess(val position: Int) : ChatUiEvent()
    data class PraiseError(val msg: String) : ChatUiEvent()
    object ChatLoadStart : ChatUiEvent()

    /**
     * Audio success adds a duration to the path, which the image success event lacks.
     */
    data class AudioUploadSuccess(val path: String, val duration: Int) : ChatUiEvent()
    data class AudioUploadError(val msg: String) : ChatUiEvent()
    data class MarkAudioReadSuccess(val msg: String) : ChatUiEvent()
    data class MarkAudioReadError(val msg: String) : ChatUiEvent()
}
