package com.symelia.video.ui.splash

import androidx.lifecycle.a0
import androidx.lifecycle.b0

class SplashViewModelFactory(private val repository: SplashRepository) : b0.b_2 {

    override fun <T : a0> a(modelClass: Class<T>): T {
        // This ignores modelClass and always builds a SplashViewModel, cast unchecked to T.
        return SplashViewModel(repository) as T
    }
}
