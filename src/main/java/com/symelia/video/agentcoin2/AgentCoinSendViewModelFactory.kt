/*
 * Builds an AgentCoinSendViewModel that shares the given repository. modelClass is ignored, and
 * the result is cast to T.
 */
package com.symelia.video.agentcoin2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AgentCoinSendViewModelFactory(private val repository: AgentCoinRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return AgentCoinSendViewModel(repository) as T
    }
}
