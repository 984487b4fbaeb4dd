package com.symelia.video.viewmodel.chat

import com.symelia.video.common.Result
import com.symelia.video.viewmodel.BaseViewModel
import com.symelia.video.model.bean.AudioChannelWrapper
import com.symelia.video.prefs.DataRepository
import f.y.a.d_2
import f.y.a.v_2

class PushAudioChannelViewModel(private val repository: DataRepository, private val scopeProvider: v_2) :
    BaseViewModel<Result<AudioChannelWrapper>>() {


    /**
     * Reuses the pushBackground call, drops its String reply and posts the caller's wrapper as the
     * success value.
     */
    fun pushAudioChannel(id: Long, title: String, content: String, wrapper: AudioChannelWrapper) {
        repository.pushBackground(id, title, content)
            .v(AudioChannelWrapMapper(wrapper))
            .G(Result.cancelled())
            .E(AudioChannelErrorMapper)
            .e(d_2.a(scopeProvider))
            .b { mutableLiveData.j(it) }

    }





}
