/*
 * Pushes a notification for an audio channel and publishes the outcome to the inherited live data.
 * On success it publishes the caller's wrapper.
 */
package com.symelia.video.viewmodel.chat

import com.symelia.video.common.LoadResult
import com.symelia.video.feedback.BaseViewModel
import com.symelia.video.model.bean.AudioChannelWrapper
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider

class PushAudioChannelViewModel(private val repository: DataRepository, private val scopeProvider: ScopeProvider) :
    BaseViewModel<LoadResult<AudioChannelWrapper>>() {


    fun pushAudioChannel(id: Long, title: String, content: String, wrapper: AudioChannelWrapper) {
        // Observers see cancelled() first, then the mapped success or failure. A thrown error
        // becomes a single failure that ends the stream. The subscription is disposed when
        // scopeProvider's scope ends.
        repository.pushNotification(id, title, content)
            .map(AudioChannelWrapMapper(wrapper))
            .startWith(LoadResult.cancelled())
            .onErrorReturn(AudioChannelErrorMapper)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { mutableLiveData.value = it }

    }





}
