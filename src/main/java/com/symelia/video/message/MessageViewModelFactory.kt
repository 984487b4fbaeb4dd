/*
 * Hands out a MessageViewModel built on the given repository for any requested class, with an
 * unchecked cast to T.
 */
package com.symelia.video.message

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MessageViewModelFactory constructor(
    private val repository: MessageRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MessageViewModel(repository) as T
    }
}
