/*
 * Ignores modelClass and always builds a SplashViewModel over the given repository, using an
 * unchecked cast.
 */
package com.symelia.video.ui.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SplashViewModelFactory(private val repository: SplashRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SplashViewModel(repository) as T
    }
}
