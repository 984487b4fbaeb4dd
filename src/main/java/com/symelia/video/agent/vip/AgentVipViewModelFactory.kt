/*
 * Builds AgentVipViewModel around the given repository for ViewModelProvider, casting it to
 * whatever type is requested.
 */
package com.symelia.video.agent.vip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AgentVipViewModelFactory(
    private val repository: AgentVipRepository2
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AgentVipViewModel(repository) as T
    }
}
