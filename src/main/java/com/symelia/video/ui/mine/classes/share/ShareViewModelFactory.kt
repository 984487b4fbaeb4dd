/*
 * Returns a ShareViewModel built from the injected repository for any requested class, through an
 * unchecked cast to T.
 */
package com.symelia.video.ui.mine.classes.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ShareViewModelFactory(private val repository: ShareRepository) : ViewModelProvider.Factory {


	override fun <T : ViewModel> create(modelClass: Class<T>): T = ShareViewModel(repository) as T

}
