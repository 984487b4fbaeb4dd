package com.symelia.video.askleave

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.prefs.DataRepository

class LeaveViewModelFactory(private val repository: DataRepository) :
    ViewModelProvider.Factory {

    /**
     * Builds a LeaveViewModelHolder when that class is asked for, and a LeaveViewModel for any
     * other modelClass, so the unchecked cast holds only for those two.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T =
        if (modelClass == LeaveViewModelHolder::class.java) LeaveViewModelHolder(repository) as T
        else LeaveViewModel(repository) as T
}
