/*
 * Builds SettingViewModel for ViewModelProvider, handing over both repositories given at
 * construction.
 */
package com.symelia.video.setting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.prefs.DataRepository

class SettingViewModelFactory(
    private val repository: SettingRepository,
    private val remoteRepository: DataRepository,
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored; each call returns a new SettingViewModel cast to T.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T = SettingViewModel(repository, remoteRepository) as T
}
