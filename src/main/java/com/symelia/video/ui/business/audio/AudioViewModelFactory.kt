package com.symelia.video.ui.business.audio

import androidx.lifecycle.a0
import androidx.lifecycle.b0
import com.symelia.video.prefs.DataRepository

class AudioViewModelFactory(
    private val repository: DataRepository
) : b0.b_2 {
    /**
     * modelClass is ignored, so this is only valid when AudioViewModel is requested.
     */
    override fun <T : a0> a(modelClass: Class<T>): T {
        return AudioViewModel(repository) as T
    }
}
