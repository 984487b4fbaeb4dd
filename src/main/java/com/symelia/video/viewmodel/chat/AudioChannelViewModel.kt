package com.symelia.video.viewmodel.chat

import com.symelia.video.common.LoadResult
import com.symelia.video.feedback.BaseViewModel
import com.symelia.video.model.bean.AudioChannelWrapper
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.ScopeProvider

/**
 * State type matches PushAudioChannelViewModel and RequestAudioChannelViewModel, both
 * LoadResult<AudioChannelWrapper>.
 */
class AudioChannelViewModel(private val repository: DataRepository, private val scopeProvider: ScopeProvider) : BaseViewModel<LoadResult<AudioChannelWrapper>>() {

}
