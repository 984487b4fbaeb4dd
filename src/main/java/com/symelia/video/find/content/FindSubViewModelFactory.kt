package com.symelia.video.find.content

import androidx.lifecycle.a0
import androidx.lifecycle.b0
import com.symelia.video.playlist.VideoRepository

class FindSubViewModelFactory(private val repository: VideoRepository) :
    b0.b_2 {
    /**
     * modelClass is ignored, and every call builds a FindSubViewModel on the shared repository.
     */
    override fun <T : a0> a(modelClass: Class<T>): T {
        return FindSubViewModel(repository) as T
    }
}
