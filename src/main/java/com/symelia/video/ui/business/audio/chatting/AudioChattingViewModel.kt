/*
 * Holds the channel passed in the fragment's arguments and exposes it as read-only LiveData, so
 * observers see a channel only after loadChannelFromBundle has run.
 */
package com.symelia.video.ui.business.audio.chatting

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.lifecycle.SimpleLifecycleViewModel

import com.symelia.video.model.bean.AudioChannelBean
import com.symelia.video.prefs.DataRepository

class AudioChattingViewModel constructor(
        private val repository: DataRepository
) : SimpleLifecycleViewModel() {

    private val channelLiveData: MutableLiveData<AudioChannelBean> = MutableLiveData()

    fun getChannelLiveData(): LiveData<AudioChannelBean> = channelLiveData

    fun loadChannelFromBundle(args: Bundle) {
        val channel: AudioChannelBean? = args.getParcelable("key_channel")
        // A missing "key_channel" entry leaves the LiveData unset, and observers are then never
        // called.
        channel?.let { channelLiveData.value = it }
    }
}
