/*
 * Creates a HireDetailViewModel around the given repository, whatever model class the provider
 * requests.
 */
package com.symelia.video.hire.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class HireDetailViewModelFactory(private val repository: DetailRepository) : ViewModelProvider.Factory {
  override fun <T : ViewModel?> create(modelClass: Class<T>): T {
    return HireDetailViewModel(repository) as T
  }
}
