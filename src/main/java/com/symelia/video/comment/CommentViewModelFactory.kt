/*
 * Builds a CommentViewModel on the given repository for any requested class, casting it unchecked
 * to T.
 */
package com.symelia.video.comment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CommentViewModelFactory(private val repository: CommentRepository) :ViewModelProvider.Factory{
	override fun <T : ViewModel> create( modelClass: Class<T>): T = CommentViewModel(repository) as T
}
