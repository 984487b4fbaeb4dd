package com.symelia.video.askleave

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.prefs.DataRepository

class LeaveViewModelFactory(private val repository: DataRepository) : ViewModelProvider.Factory {

    /**
     * Always builds a LeaveViewModelHolder, whatever modelClass asks for. The cast to T is
     * unchecked.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return LeaveViewModelHolder(repository) as T
    }
}
