/*
 * Fetches the audio channel for an id and publishes the outcome as
 * LoadResult<AudioChannelWrapper>. Every emission, including the first cancelled() value, goes to
 * the inherited live data.
 */
package com.symelia.video.viewmodel.chat

import timber.log.Timber
import com.symelia.video.common.LoadResult
import com.symelia.video.feedback.BaseViewModel
import com.symelia.video.model.bean.AudioChannelWrapper
import com.symelia.video.prefs.DataRepository
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider

class RequestAudioChannelViewModel(private val repository: DataRepository, private val scopeProvider: ScopeProvider) :
    BaseViewModel<LoadResult<AudioChannelWrapper>>() {


    fun requestAudioChannel(id: Long) {
        // The id is used twice: for the lookup and for the AudioReceiver. A thrown error becomes a
        // failure through RequestAudioErrorMapper, and AutoDispose ends the subscription with
        // scopeProvider's scope.
        repository.getAudioChannel(id)
            .map(AudioReceiverMapper(id))
            .startWith(LoadResult.cancelled())
            .onErrorReturn(RequestAudioErrorMapper)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // it.toString() is logged for every result, failures included, before
                // posting.
                Timber.d(it.toString())
                mutableLiveData.value = it
            }
    }
}
