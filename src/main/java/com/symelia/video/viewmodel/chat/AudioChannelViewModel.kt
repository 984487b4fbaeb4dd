package com.symelia.video.viewmodel.chat

import com.symelia.video.common.Result
import com.symelia.video.viewmodel.BaseViewModel
import com.symelia.video.model.bean.AudioChannelWrapper
import com.symelia.video.prefs.DataRepository
import f.y.a.v_2

/**
 * State type matches PushAudioChannelViewModel and RequestAudioChannelViewModel, both
 * Result<AudioChannelWrapper>.
 */
class AudioChannelViewModel(private val repository: DataRepository, private val scopeProvider: v_2) : BaseViewModel<Result<AudioChannelWrapper>>() {

}
