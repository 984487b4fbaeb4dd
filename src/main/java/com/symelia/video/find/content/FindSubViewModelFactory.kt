/*
 * Builds FindSubViewModel with the given repository for ViewModelProvider. modelClass is ignored,
 * so the unchecked cast holds only when FindSubViewModel is requested.
 */
package com.symelia.video.find.content

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.playlist.VideoRepository

class FindSubViewModelFactory(private val repository: VideoRepository) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FindSubViewModel(repository) as T
    }
}
