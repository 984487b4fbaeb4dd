/*
 * Builds a CoinExchangeViewModel with the given repository for ViewModelProvider, ignoring
 * modelClass and casting the result unchecked to T.
 */
package com.symelia.video.coinexchange

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CoinExchangeViewModelFactory(private val repository: CoinExchangeRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T = CoinExchangeViewModel(repository) as T
}
