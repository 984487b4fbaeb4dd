/*
 * Builds a FeedbackQueryViewModel from the given repository for any requested class; modelClass is
 * ignored and the cast to T is unchecked.
 */
package com.symelia.video.feedback.query

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.prefs.DataRepository

class FeedbackQueryViewModelFactory(private val repository: DataRepository) :
    ViewModelProvider.Factory {
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    return FeedbackQueryViewModel(repository) as T
  }
}
