/*
 * Builds LoginViewModel from the three injected dependencies. It ignores modelClass and returns
 * that view model cast to T.
 */
package com.symelia.video.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.symelia.video.prefs.LoginPrefs
import com.symelia.video.prefs.PushPrefs

class LoginViewModelFactory constructor(
    private val repository: LoginRepository,
    private val pref: LoginPrefs,
    private val configRepo: PushPrefs
) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return LoginViewModel(repository, pref, configRepo) as T
    }
}
