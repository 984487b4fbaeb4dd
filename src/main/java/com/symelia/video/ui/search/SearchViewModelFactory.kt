/*
 * Builds a SearchViewModel with the given repository for whatever ViewModel class is requested,
 * casting the result without checking modelClass.
 */
package com.symelia.video.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SearchViewModelFactory(
    private val repository: SearchRepository
) : ViewModelProvider.Factory {

    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SearchViewModel(repository) as T
    }
}
