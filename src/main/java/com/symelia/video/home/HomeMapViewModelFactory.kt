/*
 * Builds a HomeMapViewModel around the given repository and returns it for whatever ViewModel
 * class is requested.
 */
package com.symelia.video.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class HomeMapViewModelFactory(private val repository: HomeRepository) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: java.lang.Class<T>): T {
        return HomeMapViewModel(repository) as T
    }
}
