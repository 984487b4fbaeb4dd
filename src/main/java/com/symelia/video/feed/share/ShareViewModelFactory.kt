/*
 * Builds a ShareViewModel around the given repository for whatever class is requested; the
 * unchecked cast expects modelClass to be ShareViewModel.
 */
package com.symelia.video.feed.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 视频分享的ViewModel的工厂
 */
class ShareViewModelFactory(
    private val repository: ShareRepository
): ViewModelProvider.Factory {

    override fun <T: ViewModel?> create(modelClass: Class<T>): T {
        return ShareViewModel(repository) as T
    }

}
