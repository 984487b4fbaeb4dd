/*
 * Wraps a FeedbackRecordViewModel built from the repository and this instance; the fragment reads
 * the trigger and results through state.
 */
package com.symelia.video.feedback.query

import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.feedback.FeedbackRecordViewModel
import com.symelia.video.prefs.DataRepository

class FeedbackQueryViewModel(private val repository: DataRepository) : SimpleLifecycleViewModel() {
  val state = FeedbackRecordViewModel(repository, this)
}
