package com.symelia.video.ui.business.audio.calling

import androidx.lifecycle.a0
import androidx.lifecycle.b0
import com.symelia.video.prefs.DataRepository

class AudioCallingViewModelFactory(
    private val repository: DataRepository
) : b0.b_2 {
    /**
     * modelClass is ignored, so this is only valid when AudioCallingViewModel is requested.
     */
    override fun <T : a0> a(modelClass: Class<T>): T {
        return AudioCallingViewModel(repository) as T
    }
}
