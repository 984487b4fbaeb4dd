/*
 * Supplies ClassDetailViewModel to ViewModelProviders, together with the repository it needs.
 */
package com.symelia.video.classes.sign

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.classes.ClassesRepository

class ClassViewModelFactory(private val repository: ClassesRepository) : ViewModelProvider.Factory {

  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel?> create(modelClass: Class<T>): T {
    // modelClass is ignored, so any requested class receives a ClassDetailViewModel.
    return ClassDetailViewModel(repository) as T
  }
}
