/*
 * Builds StudyNoteListViewModel with the given repository for any requested class, casting it
 * unchecked to the requested type.
 */
package com.symelia.video.notelist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class StudyNoteListViewModelFactory(private val repository: NoteRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return StudyNoteListViewModel(repository) as T
    }

}
