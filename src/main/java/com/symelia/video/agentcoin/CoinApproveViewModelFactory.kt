/*
 * Builds the coin approve view model around the given repository for ViewModelProvider.
 */
package com.symelia.video.agentcoin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CoinApproveViewModelFactory(private val repository: AgentCoinRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CoinApproveViewModel(repository) as T
    }
}
