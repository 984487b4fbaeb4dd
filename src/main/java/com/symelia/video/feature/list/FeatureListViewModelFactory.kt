/*
 * Builds every requested view model as a FeatureListViewModel over the one repository given;
 * modelClass is not consulted.
 */
package com.symelia.video.feature.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FeatureListViewModelFactory(private val repository: FeatureRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FeatureListViewModel(repository) as T
    }
}
