/*
 * Android ViewModel factory that builds a TeacherCollectViewModel around the given repository for
 * any requested class.
 */
package com.symelia.video.agentcollect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TeacherCollectViewModelFactory(
    private val repository: TeacherCollectRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TeacherCollectViewModel(repository) as T
    }
}
