/*
 * Builds PushConfigViewModel with the given PushPrefs for ViewModelProviders, whatever modelClass
 * is asked for.
 */
package com.symelia.video.ui.setting.push

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.prefs.PushPrefs

class PushConfigViewModelFactory constructor(private val repository: PushPrefs) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // The cast is unchecked, so the result is only correct when modelClass is
        // PushConfigViewModel.
        @Suppress("UNCHECKED_CAST")
        return PushConfigViewModel(repository) as T
    }
}
