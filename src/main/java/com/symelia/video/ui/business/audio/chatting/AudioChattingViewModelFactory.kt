/*
 * Builds an AudioChattingViewModel with the given repository for ViewModelProviders, whatever
 * class is asked for, so callers must ask only for that type.
 */
package com.symelia.video.ui.business.audio.chatting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.symelia.video.prefs.DataRepository

class AudioChattingViewModelFactory constructor(
        private val repository: DataRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AudioChattingViewModel(repository) as T
    }
}
