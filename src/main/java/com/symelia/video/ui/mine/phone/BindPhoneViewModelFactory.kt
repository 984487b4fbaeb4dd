/*
 * Gives a ViewModelProvider a BindPhoneViewModel built from the held repository and LoginPrefs;
 * the requested class is never checked, so it fits only that view model.
 */
package com.symelia.video.ui.mine.phone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.prefs.LoginPrefs

class BindPhoneViewModelFactory(private val repository: BindPhoneRepository,
                                private val localRepository: LoginPrefs)
  : ViewModelProvider.Factory {
  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    return BindPhoneViewModel(repository, localRepository) as T
  }
}
