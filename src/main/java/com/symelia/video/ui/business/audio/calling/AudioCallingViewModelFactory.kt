/*
 * Creates AudioCallingViewModel with the shared DataRepository for the calling module; modelClass
 * is not checked, so the cast to T is unchecked.
 */
package com.symelia.video.ui.business.audio.calling

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.prefs.DataRepository

class AudioCallingViewModelFactory(
    private val repository: DataRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AudioCallingViewModel(repository) as T
    }
}
