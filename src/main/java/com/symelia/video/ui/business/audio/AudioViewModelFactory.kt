/*
 * Builds AudioViewModel with a shared DataRepository for ViewModelProvider; modelClass is not
 * consulted, so every request yields an AudioViewModel cast to T.
 */
package com.symelia.video.ui.business.audio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.prefs.DataRepository

class AudioViewModelFactory(
    private val repository: DataRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AudioViewModel(repository) as T
    }
}
