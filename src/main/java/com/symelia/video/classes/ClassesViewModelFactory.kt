/*
 * Creates ClassesViewModel with the given repository for ViewModelProvider, returning it whatever
 * modelClass is requested.
 */
package com.symelia.video.classes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ClassesViewModelFactory(private val repository: ClassesRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ClassesViewModel(repository) as T
    }

}
