/*
 * Builds SettleAuthViewModel instances with the given repository for ViewModelProvider.
 */
package com.symelia.video.settleauth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The cast to T cannot be checked at run time because generics are erased.
 */
@Suppress("UNCHECKED_CAST")
class SettleAuthViewModelFactory(private val repository: SettleAuthRepository) :
  ViewModelProvider.Factory {

  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // modelClass is ignored, so this factory is only for SettleAuthViewModel.
    return SettleAuthViewModel(repository) as T
  }
}
