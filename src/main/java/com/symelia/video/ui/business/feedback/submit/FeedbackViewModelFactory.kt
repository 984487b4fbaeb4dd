/*
 * Builds FeedbackSubmitViewModel instances with a given repository, so ViewModelProviders can
 * create it.
 */
package com.symelia.video.ui.business.feedback.submit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.prefs.DataRepository

@Suppress("UNCHECKED_CAST")
class FeedbackViewModelFactory(private val repository: DataRepository) : ViewModelProvider.Factory {
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // modelClass is never checked, and the unchecked cast is why the warning is suppressed.
    return FeedbackSubmitViewModel(repository) as T
  }
}
