/*
 * Lets ViewModelProvider build a VideoListViewModel around the given repository; it returns that
 * type for any requested modelClass, cast unchecked to T.
 */
package com.symelia.video.playlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VideoListViewModelFactory(
    private val repository: VideoRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return VideoListViewModel(repository) as T
    }
}
