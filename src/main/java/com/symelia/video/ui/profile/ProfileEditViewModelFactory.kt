/*
 * Creates ProfileEditViewModel with the given repository and casts it to whatever view model class
 * the provider requests.
 */
package com.symelia.video.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProfileEditViewModelFactory(
    private val repository: ProfileRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ProfileEditViewModel(
            repository
        ) as T
    }
}
