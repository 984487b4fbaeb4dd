/*
 * Holds the audio chat screen's state as LiveData: the channel, receiver and sponsor parcelables
 * unpacked from a launching Intent, plus an integer call-state flag. Callers write through
 * loadFromIntent and the setters, and observe the read-only views. Two helper view models are
 * built as soon as this object is constructed, each given the same repository and this instance.
 */
package com.symelia.video.ui.business.audio

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.model.bean.AudioChannelBean
import com.symelia.video.model.bean.AudioReceiver
import com.symelia.video.model.bean.AudioSponsor
import com.symelia.video.prefs.DataRepository
import com.symelia.video.feedback.UserProfileViewModel
import com.symelia.video.viewmodel.chat.SendMessageViewModel

class AudioViewModel(
    private val repository: DataRepository
) : SimpleLifecycleViewModel() {

    val channelHelper = UserProfileViewModel(repository, this)
    val pushHandler = SendMessageViewModel(repository, this)

    val channel: LiveData<AudioChannelBean>
        get() = _channel

    val receiver: LiveData<AudioReceiver>
        get() = _receiver

    val sponsor: LiveData<AudioSponsor>
        get() = _sponsor

    val callState: LiveData<Int>
        get() = _callState

    /**
     * The public getters above read these fields on each access, so declaring them further down
     * does no harm.
     */
    private val _channel = MutableLiveData<AudioChannelBean>()

    private val _receiver = MutableLiveData<AudioReceiver>()
    private val _sponsor = MutableLiveData<AudioSponsor>()
    private val _callState = MutableLiveData<Int>()

    /**
     * Each extra is read on its own, so a missing extra leaves that LiveData's previous value in
     * place. Setting value must happen on the main thread.
     */
    fun loadFromIntent(intent: Intent) {
        intent.getParcelableExtra<AudioChannelBean>("key_channel")?.let {
            _channel.value = it
        }
        intent.getParcelableExtra<AudioReceiver>("key_receiver")?.let {
            _receiver.value = it
        }
        intent.getParcelableExtra<AudioSponsor>("key_sponsor")?.let {
            _sponsor.value = it
        }
    }

    fun setCallState(flag: Int) {
        _callState.value = flag
    }

    fun setRingingState() {
        _callState.value = 5
    }

    fun setConnectedState() {
        _callState.value = 6
    }

}
