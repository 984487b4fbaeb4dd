/*
 * Builds a ClassIntroViewModel around the given repository for any requested ViewModel class,
 * using an unchecked cast.
 */
package com.symelia.video.classshare.intro

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ClassIntroViewModelFactory(private val repository: ShareRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ClassIntroViewModel(repository) as T
    }
}
