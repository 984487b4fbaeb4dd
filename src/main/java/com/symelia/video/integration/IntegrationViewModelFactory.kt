/*
 * Factory that ignores modelClass and always builds an IntegrationViewModel around the given
 * repository, as integrationModule requests.
 */
package com.symelia.video.integration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class IntegrationViewModelFactory(private val repository: IntegrationRepository) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return IntegrationViewModel(repository) as T
    }
}
