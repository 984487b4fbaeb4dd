/*
 * Lets ViewModelProvider build a NotePublishViewModel around the given repository; create returns
 * that view model whatever modelClass is passed.
 */
package com.symelia.video.ui.publish.note

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NoteViewModelFactory(private val repository: NotePublishRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return NotePublishViewModel(repository) as T
    }
}
