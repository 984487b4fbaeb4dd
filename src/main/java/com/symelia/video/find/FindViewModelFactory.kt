/*
 * Creates a FindViewModel around the given repository for whatever modelClass is asked, casting it
 * to T.
 */
package com.symelia.video.find

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.playlist.VideoRepository

class FindViewModelFactory(private val repository: VideoRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return FindViewModel(repository) as T
    }
}
