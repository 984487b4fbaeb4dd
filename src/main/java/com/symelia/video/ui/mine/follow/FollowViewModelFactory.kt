/*
 * Builds a FollowViewModel on the given repository, cast unchecked to whichever ViewModel class is
 * requested.
 */
package com.symelia.video.ui.mine.follow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FollowViewModelFactory(private val repository: FollowRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T = FollowViewModel(repository) as T
}
