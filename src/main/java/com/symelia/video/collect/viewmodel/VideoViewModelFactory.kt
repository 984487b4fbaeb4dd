/*
 * Builds a VideoListViewModel with the given repository for any requested class, then casts it
 * unchecked to that type.
 */
package com.symelia.video.collect.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class VideoViewModelFactory(private val repository: ContentRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return VideoListViewModel(repository) as T
    }
}
