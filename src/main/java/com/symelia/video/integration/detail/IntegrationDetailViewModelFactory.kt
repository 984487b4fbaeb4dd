/*
 * Builds an IntegrationDetailViewModel with the given repository for every requested class, using
 * an unchecked cast to T.
 */
package com.symelia.video.integration.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class IntegrationDetailViewModelFactory(private val repository: LoginRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return IntegrationDetailViewModel(repository) as T
    }
}
