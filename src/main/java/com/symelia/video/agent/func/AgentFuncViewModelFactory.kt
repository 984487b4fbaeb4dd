/*
 * Builds AgentFuncViewModel with the injected repository and ignores modelClass, so it only fits
 * requests for that class.
 */
package com.symelia.video.agent.func

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.agent.vip.AgentVipRepository2

class AgentFuncViewModelFactory(private val repository: AgentVipRepository2) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return AgentFuncViewModel(repository = repository) as T
    }
}
