package com.symelia.video.viewmodel.chat

import com.symelia.video.common.Result
import com.symelia.video.viewmodel.BaseViewModel
import com.symelia.video.model.bean.AudioChannelWrapper
import com.symelia.video.prefs.DataRepository
import f.y.a.d_2
import f.y.a.v_2

class RequestAudioChannelViewModel(private val repository: DataRepository, private val scopeProvider: v_2) :
    BaseViewModel<Result<AudioChannelWrapper>>() {


    /**
     * The id is also given to the mapper, so the posted wrapper records which receiver was
     * requested.
     */
    fun requestAudioChannel(id: Long) {
        repository.requestAudioChannel(id)
            .v(AudioReceiverMapper(id))
            .G(Result.cancelled())
            .E(RequestAudioErrorMapper)
            .e(d_2.a(scopeProvider))
            .b {
                // it.toString() goes to w.a.a.a for every result, failures included, before
                // posting.
                w.a.a.a(it.toString())
                mutableLiveData.j(it)
            }
    }
}
