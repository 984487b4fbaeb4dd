/*
 * Pushes a notification and publishes the String result, or a failure, as LoadResult<String> to
 * the inherited live data.
 */
package com.symelia.video.viewmodel.chat

import com.symelia.video.common.LoadResult
import com.symelia.video.feedback.BaseViewModel
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider

class PushBackgroundViewModel(private val repository: DataRepository, private val scopeProvider: ScopeProvider) : BaseViewModel<LoadResult<String>>() {


    fun pushBackground(id: Long, title: String, content: String = "") {
        // Emits cancelled() first, then StringResultMapper's result. A thrown error is turned into
        // one failure by PushBackgroundErrorMapper.
        repository.pushNotification(id, title, content)
                .map(StringResultMapper)
                .startWith(LoadResult.cancelled())
                .onErrorReturn(PushBackgroundErrorMapper)
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe { mutableLiveData.value = it }
    }
}
