/*
 * Lets ViewModelProviders build a TaskCenterViewModel with its repository; it ignores modelClass
 * and always returns that type.
 */
package com.symelia.video.task.center

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TaskCenterViewModelFactory(private val repository: TaskRepository) : ViewModelProvider.Factory {
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    @Suppress("UNCHECKED_CAST")
    return TaskCenterViewModel(repository) as T
  }
}
