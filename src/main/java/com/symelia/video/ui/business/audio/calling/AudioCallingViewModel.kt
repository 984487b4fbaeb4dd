/*
 * Keeps the called party for the calling screen in LiveData, filled from the fragment arguments,
 * and exposes a push sender that is built on first use.
 */
package com.symelia.video.ui.business.audio.calling

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.model.bean.AudioReceiver
import com.symelia.video.prefs.DataRepository
import com.symelia.video.viewmodel.chat.PushBackgroundViewModel

class AudioCallingViewModel(
    private val repository: DataRepository
) : SimpleLifecycleViewModel() {


    /**
     * Defers building PushBackgroundViewModel until pushSender is first read, then returns that
     * same instance every time.
     */
    private val pushSenderLazy = lazy {
        PushBackgroundViewModel(repository, this)
    }

    val pushSender: PushBackgroundViewModel
        get() = pushSenderLazy.value

    val receiver: LiveData<AudioReceiver>
        get() = _receiver

    private val _receiver = MutableLiveData<AudioReceiver>()

    /**
     * An absent key leaves receiver unchanged; this must run on the main thread because it sets
     * value.
     */
    fun loadFromBundle(bundle: Bundle) {
        bundle.getParcelable<AudioReceiver>("key_receiver")?.let {
            _receiver.value = it
        }
    }

}
