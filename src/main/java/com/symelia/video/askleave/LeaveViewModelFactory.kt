package com.symelia.video.askleave

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.prefs.DataRepository

class LeaveViewModelFactory(private val repository: DataRepository) :
    ViewModelProvider.Factory {

    /**
     * Always builds a LeaveViewModel whatever modelClass asks for, so the unchecked cast holds
     * only when LeaveViewModel is requested.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T  = LeaveViewModel(repository) as T
}
