/*
 * Builds StatisticsViewModel from the held repository when the ViewModel store asks; modelClass is
 * not consulted, and the result is cast to T.
 */
package com.symelia.video.statistics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class StatisticsViewModelFactory(
    private val repository: com.symelia.video.prefs.DataRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return StatisticsViewModel(repository) as T
    }
}
