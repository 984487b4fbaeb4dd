/*
 * Creates a ClassDetailMainViewModel around the given repository whatever modelClass is requested,
 * through an unchecked cast.
 */
package com.symelia.video.ui.mine.classes.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ClassesDetailViewModelFactory(private val repository: ClassesDetailRepository2)
    : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ClassDetailMainViewModel(repository) as T
    }
}
