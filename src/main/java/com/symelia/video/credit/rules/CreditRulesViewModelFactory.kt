/*
 * Creates a CreditRulesViewModel with its repository through an unchecked cast, whatever
 * modelClass is requested.
 */
package com.symelia.video.credit.rules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class CreditRulesViewModelFactory(private val repository: RulesRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return CreditRulesViewModel(repository) as T
    }
}
