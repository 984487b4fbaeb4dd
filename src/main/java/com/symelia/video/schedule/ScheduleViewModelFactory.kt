/*
 * Builds ScheduleViewModel from the held repository when the ViewModel store asks; modelClass is
 * not consulted, and the result is cast to T.
 */
package com.symelia.video.schedule

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ScheduleViewModelFactory(
    private val repository: com.symelia.video.prefs.DataRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ScheduleViewModel(repository) as T
    }
}
