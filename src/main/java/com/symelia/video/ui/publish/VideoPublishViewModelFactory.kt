/*
 * Builds the publish ViewModel around the injected repository. It ignores the requested class, so
 * it only fits requests for VideoPublishViewModel.
 */
package com.symelia.video.ui.publish

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VideoPublishViewModelFactory(private val repository: VideoPublishRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return VideoPublishViewModel(repository) as T
    }
}
