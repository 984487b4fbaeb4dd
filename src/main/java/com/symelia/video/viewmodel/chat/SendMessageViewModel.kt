/*
 * Sends a chat message and gives each result to a caller-supplied callback. It never sets the
 * inherited live data.
 */
package com.symelia.video.viewmodel.chat

import com.symelia.video.common.LoadResult
import com.symelia.video.feedback.BaseViewModel
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider

class SendMessageViewModel(private val repository: DataRepository, private val scopeProvider: ScopeProvider) :
    BaseViewModel<LoadResult<*>>() {



    fun sendMessage(id: Long, message: String,type:Int, remind: Boolean, block: ((LoadResult<*>) -> Unit)) {
        // The block gets cancelled() first, then a success with the Right's untyped value or a
        // failure from a Left or thrown error, so it has to cast the value itself.
        repository.sendChatMessage(id, message,type,remind)
            .map(SendMessageResultMapper)
            .startWith(LoadResult.cancelled<Any?>())
            .onErrorReturn(SendMessageErrorMapper)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(SendMessageCallback(block))
    }

}
