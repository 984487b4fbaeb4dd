/*
 * Provider factory that ignores the requested class and always builds a ClassDetailViewModel with
 * the given repository.
 */
package com.symelia.video.ui.mine.classes.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ClassDetailViewModelFactory(
        private val repository: ClassesDetailRepository2
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ClassDetailViewModel(repository) as T
    }
}
