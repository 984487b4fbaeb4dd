package com.symelia.video.agent.func

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AgentFuncViewModelFactory(private val repository: AgentVipRepository) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored and an AgentFuncViewModel is always returned. The cast holds only when
     * that class is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return AgentFuncViewModel(repository = repository) as T
    }
}
