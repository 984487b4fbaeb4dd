/*
 * Lets the ViewModel provider build a NoteListViewModel with the given repository, cast to
 * whatever class is requested.
 */
package com.symelia.video.home.notelist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NoteListViewModelFactory(private val repository: NoteRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = NoteListViewModel(repository) as T
}
