/*
 * Lets ViewModelProvider create RecordListViewModel instances that share one repository.
 */
package com.symelia.video.ui.record

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RecordViewModelFactory(private val repository: RecordRepository) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked; the new view model is cast to T without a check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RecordListViewModel(repository) as T
}
