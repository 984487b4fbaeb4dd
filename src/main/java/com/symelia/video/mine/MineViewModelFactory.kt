/*
 * Builds a MineViewModel around the given repository for any requested class, casting it to the
 * requested type unchecked.
 */
package com.symelia.video.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MineViewModelFactory(private val repository: MineRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return MineViewModel(repository) as T
    }
}
