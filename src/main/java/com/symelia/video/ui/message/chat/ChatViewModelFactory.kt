/*
 * Builds ChatViewModel for ViewModelProvider and hands both repositories to its constructor.
 */
package com.symelia.video.ui.message.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.prefs.DataRepository

class ChatViewModelFactory(
    private val repository: ChatRepository2,
    private val remoteRepository: DataRepository,
) : ViewModelProvider.Factory {

    // Always builds a ChatViewModel, whatever class is requested
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast isn't checked at runtime, so a mismatch only surfaces where the result is used.
        @Suppress("UNCHECKED_CAST")
        return ChatViewModel(repository, remoteRepository) as T
    }
}
