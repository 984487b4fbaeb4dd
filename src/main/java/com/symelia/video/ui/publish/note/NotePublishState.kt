/*
 * Publishing phases carried in the view state: uploading, published, failed with a message, or
 * completed.
 */
package com.symelia.video.ui.publish.note

sealed class NotePublishState {
    object UploadingState : NotePublishState()
    object PublishedState : NotePublishState()
    data class NotePublishError(val msg: String) : NotePublishState()
    object CompletedState : NotePublishState()
}
