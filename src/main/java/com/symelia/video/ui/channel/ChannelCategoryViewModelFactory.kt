/*
 * Builds ChannelCategoryViewModel around the given repository and casts it to the requested view
 * model type.
 */
package com.symelia.video.ui.channel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ChannelCategoryViewModelFactory(private val repository: ChannelCategoryRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ChannelCategoryViewModel(repository) as T
    }
}
