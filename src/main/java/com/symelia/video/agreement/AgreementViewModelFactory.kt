/*
 * Gives the lifecycle ViewModel provider an AgreementViewModel built from the stored repository
 * and push preferences.
 */
package com.symelia.video.agreement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.prefs.DataRepository
import com.symelia.video.prefs.PushPrefs

class AgreementViewModelFactory(
    private val repository: DataRepository,
    private val prefRepo: PushPrefs
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass, so any requested class gets an AgreementViewModel through an unchecked
     * cast to T.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T
            = AgreementViewModel(repository, prefRepo) as T
}
