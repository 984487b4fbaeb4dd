/*
 * Supplies ViewModelProvider with a ClassDetailViewModel built from the two given repositories.
 */
package com.symelia.video.ui.mine.classes.detail.member

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.classes.ClassesRepository
import com.symelia.video.prefs.DataRepository

class ClassDetailViewModelFactory(
    private val repository: ClassesRepository,
    private val remoteRepository: DataRepository
) : ViewModelProvider.Factory {

    /**
     * Ignores modelClass and always builds a ClassDetailViewModel, unchecked-cast to T.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ClassDetailViewModel(repository, remoteRepository) as T
    }
}
