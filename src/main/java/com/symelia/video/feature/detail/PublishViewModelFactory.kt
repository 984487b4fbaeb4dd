/*
 * Gives ViewModelProvider a PublishViewModel built around the given repository, whatever
 * modelClass is requested.
 */
package com.symelia.video.feature.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PublishViewModelFactory(private val repository: FeatureDetailRepository) : ViewModelProvider.Factory {

  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    return PublishViewModel(repository) as T
  }
}
