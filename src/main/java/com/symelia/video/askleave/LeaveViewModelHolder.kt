/*
 * Builds two view models from one DataRepository at construction; only the apply one also receives
 * this holder.
 */
package com.symelia.video.askleave

import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.feedback.LeaveCircleViewModel
import com.symelia.video.feedback.LeaveRecordViewModel
import com.symelia.video.prefs.DataRepository

class LeaveViewModelHolder(private val repository: DataRepository) : SimpleLifecycleViewModel() {

    val applyViewModel = LeaveRecordViewModel(repository, this)
    val recordViewModel = LeaveCircleViewModel(repository)
}
