/*
 * Creates HireListViewModel around the repository for any requested class, through an unchecked
 * cast to T.
 */
package com.symelia.video.hire

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 招聘列表 factory .
 **/
class HireListViewModelFactory(private val repository: HireListRepository) :
    ViewModelProvider.Factory {
  override fun <T : ViewModel> create(modelClass: Class<T>): T =
      HireListViewModel(repository) as T
}
