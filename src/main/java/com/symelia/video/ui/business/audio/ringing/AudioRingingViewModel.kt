/*
 * Holds the ringing screen's sponsor as LiveData, filled from fragment arguments. It also exposes
 * a tracker that is created on first use and shares this view model's repository.
 */
package com.symelia.video.ui.business.audio.ringing

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.model.bean.AudioSponsor
import com.symelia.video.prefs.DataRepository
import com.symelia.video.viewmodel.chat.PushBackgroundViewModel

class AudioRingingViewModel(private val repository: DataRepository) : SimpleLifecycleViewModel() {
    /**
     * lazy creates the tracker once, on first access of tracker, and passes this view model to it.
     */
    private val trackerLazy = lazy { PushBackgroundViewModel(repository, this) }

    private val sponsorData = MutableLiveData<AudioSponsor>()

    val sponsor: LiveData<AudioSponsor> = sponsorData

    val tracker: PushBackgroundViewModel get() = trackerLazy.value

    fun setSponsorFromBundle(bundle: Bundle) {
        // If the bundle has no sponsor, the current value is left unchanged.
        bundle.getParcelable<AudioSponsor>("key_sponsor")?.let { sponsorData.value = it }
    }
}
