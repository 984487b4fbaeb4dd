/*
 * Builds a StudentCollectViewModel on the given repository for whatever class ViewModelProvider
 * requests.
 */
package com.symelia.video.collect.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 收藏视频
 */
class StudentCollectViewModelFactory(private val repository: StudentCollectRepository) :
  ViewModelProvider.Factory {
  override fun <T : ViewModel?> create(modelClass: Class<T>): T {
    return StudentCollectViewModel(repository) as T
  }
}
