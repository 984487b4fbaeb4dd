/*
 * Always creates a ClassesMessageViewModel from the two repositories and ignores modelClass, so
 * callers must request that class for the cast to hold.
 */
package com.symelia.video.ui.mine.classes.detail.message

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.prefs.DataRepository

class ClassesMessageViewModelFactory(
    private val repository: MessageRepository2,
    private val remoteRepository: DataRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ClassesMessageViewModel(repository, remoteRepository) as T
    }
}
