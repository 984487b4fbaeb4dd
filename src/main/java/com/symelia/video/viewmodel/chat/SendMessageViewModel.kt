package com.symelia.video.viewmodel.chat

import com.symelia.video.common.Result
import com.symelia.video.viewmodel.BaseViewModel
import com.symelia.video.prefs.DataRepository
import f.y.a.d_2
import f.y.a.v_2

class SendMessageViewModel(private val repository: DataRepository, private val scopeProvider: v_2) :
    BaseViewModel<Result<*>>() {



    /**
     * Outcomes are handed only to block through SendMessageCallback; this method never posts to
     * mutableLiveData.
     */
    fun sendMessage(id: Long, message: String,type:Int, remind: Boolean, block: ((Result<*>) -> Unit)) {
        repository.sendChatMessage(id, message,type,remind)
            .v(SendMessageResultMapper)
            .G(Result.cancelled())
            .E(SendMessageErrorMapper)
            .e(d_2.a(scopeProvider))
            .b(SendMessageCallback(block))
    }

}
