/*
 * Builds an AudioRingingViewModel with the given repository whatever modelClass is requested, and
 * casts it to T.
 */
package com.symelia.video.ui.business.audio.ringing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.prefs.DataRepository

class AudioRingingViewModelFactory(private val repository: DataRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return AudioRingingViewModel(repository) as T
    }
}
